/*
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics), which is not usable in
 * this build. It reports nothing anywhere outside the device: the key/value pairs the app sets are
 * only written to android.util.Log. Only the members the project calls are here.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }
}
