/*
 * Runnable that tells the activity to finish loading, without the shutdown check ActivityTask
 * adds.
 */
package com.vallalix.android.tapzoo;

class FinishTask implements Runnable {
    final ZooActivity activity;

    FinishTask(ZooActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void run() {
        activity.finishLoading();
    }
}
