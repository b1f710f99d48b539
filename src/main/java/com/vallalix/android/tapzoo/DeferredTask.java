/*
 * Activity-guarded task that shows the activity's alertMessage; it is skipped once the activity
 * has shut down.
 */
package com.vallalix.android.tapzoo;

class DeferredTask extends ActivityTask {
    final ZooActivity activity;

    DeferredTask(ZooActivity activity, ZooActivity zooActivity) {
        super(zooActivity);
        this.activity = activity;
    }

    @Override
    protected void doRun() {
        activity.alertMessage.show(activity);
    }
}
