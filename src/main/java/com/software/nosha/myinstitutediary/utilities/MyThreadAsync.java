/*
 * Runs a task in three steps: onPreExecute and onPostExecute are posted to the activity's UI
 * thread, while doInBackground runs on whichever thread calls run.
 */
package com.software.nosha.myinstitutediary.utilities;

import android.app.Activity;

public abstract class MyThreadAsync implements Runnable {
    private Activity activity;

    public MyThreadAsync(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onPreExecute();

    protected abstract void doInBackground();

    protected abstract void onPostExecute();

    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
            }
        });
        // runOnUiThread only queues work when called off the UI thread, so onPreExecute may still
        // be waiting while this runs.
        doInBackground();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPostExecute();
            }
        });
    }
}
