/*
 * AsyncTask that runs the activity's detectFortumo off the UI thread; doInBackground only forwards
 * to doSetup, which returns null.
 */
package com.vallalix.android.tapzoo;

import android.os.AsyncTask;

class BackgroundSetupTask extends AsyncTask<Void, Void, Void> {
    final ZooActivity activity;

    BackgroundSetupTask(ZooActivity a) {
        this.activity = a;
    }

    protected Void doSetup(Void... params) {
        activity.detectFortumo();
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return doSetup(params);
    }
}
