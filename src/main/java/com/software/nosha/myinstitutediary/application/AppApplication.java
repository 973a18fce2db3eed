/*
 * Sets up process-wide state when the app starts: it picks a default font from the selected
 * language, loads the SQLCipher native libraries, and registers itself for the lifecycle callbacks
 * of every activity. Each time any activity resumes, it runs a time-cheat check, and when the user
 * confirms that check's dialog, the activity's task is closed. It records the start time in
 * onCreate and, when the UI is hidden, logs how many whole seconds have passed since then.
 */
package com.software.nosha.myinstitutediary.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.feature.TimeCheatingCheck;
import com.software.nosha.myinstitutediary.utilities.MultiLanguage;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import net.sqlcipher.database.SQLiteDatabase;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/*
 * This class uses to change/set application font dynamically
 */
public class AppApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Wall-clock milliseconds: timeStart is set once in onCreate, and timeEnd is set each time the
     * UI is hidden.
     */
    private long timeStart, timeEnd;

    @Override
    public void onCreate() {
        super.onCreate();

        // Taken before any other setup, so the logged interaction time counts from process start.
        timeStart = System.currentTimeMillis();
        Utilities.myLogRed("App started...");

        setAppFont(this);
        // SQLCipher's native libraries have to be loaded before any encrypted database, such as
        // PurchaseDatabase, is opened, so this runs at process start.
        SQLiteDatabase.loadLibs(this);
        // Passing this object makes onActivityResumed run for each activity of the process, which
        // is how the time check reaches every screen.
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * String.matches needs the whole string to match "ar", so only a language code of exactly "ar"
     * gets the Arabic font; "en" or "ar-EG" get app_font.ttf. The path becomes Calligraphy's
     * default, and R.attr.fontPath is the attribute a view can use to override it.
     */
    public static void setAppFont(Context context) {
        String language = MultiLanguage.getSelectedLanguage(context);

        String font = language.matches("ar") ?
                "fonts/app_font_arabic.ttf" :
                "fonts/app_font.ttf";

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(font)
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // A new checker is built on every resume. The detect callback is empty, so the only
        // reaction is in onDialogOkClick, where finishAffinity ends this activity and the ones
        // below it in the same task.
        TimeCheatingCheck.newInstance(activity)
                .detectCheat(new TimeCheatingCheck.OnTimeCheatDetectListener() {
                    @Override
                    public void onTimeCheatDetect() {

                    }

                    @Override
                    public void onDialogOkClick() {
                        activity.finishAffinity();
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Utilities.myLogRed("..........................onTerminate().................");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        Utilities.myLogRed("onTrimMemory()...");
        // Only TRIM_MEMORY_UI_HIDDEN records timeEnd. For example, timeStart 10,000 and timeEnd
        // 75,500 log 65, because the integer division drops the remaining 500 ms.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                Utilities.myLogRed("Trim Memory: ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN");
                timeEnd = System.currentTimeMillis();
                Utilities.myLogRed("App Interaction Time: %d",
                        (timeEnd - timeStart) / 1000);
                break;

            // The three running-pressure levels share one log line. Levels not listed here produce
            // only the generic log above.
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_MODERATE:
                Utilities.myLogRed("Trim Memory: ComponentCallbacks2.TRIM_MEMORY_MODERATE");
                break;

            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                Utilities.myLogRed("Trim Memory: ComponentCallbacks2.TRIM_MEMORY_BACKGROUND");
                break;
        }
    }
}
