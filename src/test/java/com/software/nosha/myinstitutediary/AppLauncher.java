package com.software.nosha.myinstitutediary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The README's start command: the host's part. Robolectric creates the app's Application from the
 * manifest; this starts the manifest's launcher activity, as a launcher does, grants the storage
 * permissions that the setup screen asks for, and prints the screen that the app reaches.
 * Run: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        AppTestSupport.grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity started = AppTestSupport.startFrom(new Intent().setClassName(
                RuntimeEnvironment.getApplication(), launcher));
        Activity reached = AppTestSupport.followNext(started);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launched: " + launcher);
        System.out.println("Screen reached: " + reached.getClass().getName());
    }
}
