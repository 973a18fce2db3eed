package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: does the host's part. It starts screens from the intents the app fires, grants
 * the permissions a user grants, and waits for the app's background work.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper, and lets background threads work, until the activity starts another. */
    public static Intent waitForNextStarted(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue; // the permission dialog: the user's answer is given by grantPermissions
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity was started by " + activity.getClass().getSimpleName());
    }

    /** Starts the activity that the intent names, as the host does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startFrom(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that this one starts next. */
    public static <T extends Activity> T followNext(Activity activity) throws Exception {
        return startFrom(waitForNextStarted(activity));
    }

    /**
     * Called after each test: waits for the screen loads (AsyncTasks) still running, so that none
     * of them runs on between two tests, where it would fix the next test's storage paths to this
     * test's files. Then it deletes this test's files in the app's public folder, so that a thread
     * the wait missed still leaves the next test fresh files.
     */
    public static void finishLoads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        delete(Environment.getExternalStoragePublicDirectory("MyInstituteDiary"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Launches the app at its launcher, SplashActivity, and returns the screen it opens. */
    public static Activity launchApp() throws Exception {
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return followNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    public static void grantPermissions(String... permissions) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(permissions);
    }

    /** Fills the first-run setup form as a user does, presses Done and returns the home screen. */
    public static MainActivity setUpInstitute() throws Exception {
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InstituteInfoActivity setup = Robolectric.buildActivity(InstituteInfoActivity.class).setup().get();
        type(setup, R.id.actvInstituteName, "City Grammar School");
        type(setup, R.id.actvPrincipalName, "Amina Khan");
        type(setup, R.id.actvPrincipalMobile, "03001234567");
        type(setup, R.id.actvRecMobNum, "03007654321");
        ((CheckBox) setup.findViewById(R.id.cbTermsAndCond)).setChecked(true);
        setup.findViewById(R.id.bDone).performClick();
        return followNext(setup);
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.requestFocus();
        field.setText(text);
    }
}
