package com.vallalix.android.tapzoo;

/**
 * Runs the activity's deferred action, but only while the activity is not shut down.
 */
class DeferredTask extends ActivityTask {
    final ZooActivity activity;

    DeferredTask(ZooActivity in_activity, ZooActivity _activity) {
        super(_activity);
        activity = in_activity;
    }

    @Override
    protected void doRun() {
        activity.alertMessage.show(activity);
    }
}
