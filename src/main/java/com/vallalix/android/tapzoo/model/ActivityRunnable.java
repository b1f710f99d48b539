package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

final class ActivityRunnable implements Runnable {
    final ZooActivity activity;

    ActivityRunnable(ZooActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the open panels of the activity given at construction.
     */
    @Override
    public void run() {
        activity.getGameScene().runClosePanel();
    }
}
