/*
 * AsyncTask that reads the server time off the UI thread and, back on it, starts the shared
 * WallClock with that value. A null result instead raises an alert whose Retry button calls
 * fetchServerTime again and whose other button finishes the activity.
 */
package com.vallalix.android.tapzoo;

import android.os.AsyncTask;

import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.AlertHelper;
import com.vallalix.android.tapzoo.util.Logger;

class TimeFetchTask extends AsyncTask<Void, Void, Long> {
    final ZooActivity activity;

    TimeFetchTask(ZooActivity a) {
        this.activity = a;
    }

    protected void onTimeLoaded(Long timeInMillis) {
        if (timeInMillis != null) {
          WallClock.getInstance().start(timeInMillis);
        } else {
            Logger.d("lifecycle", "time load failed, retrying");
            AlertHelper.showAlert(activity, "Retry", "Cannot connect to server",
                    new RetryListener(this), new QuitListener(this));
        }
    }

    protected Long fetchTime(Void... params) {
        return activity.createServer().getTimeInMillis();
    }

    @Override
    protected Long doInBackground(Void... params) {
        return fetchTime(params);
    }

    @Override
    protected void onPostExecute(Long timeInMillis) {
        onTimeLoaded(timeInMillis);
    }
}
