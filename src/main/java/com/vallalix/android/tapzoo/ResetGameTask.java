package com.vallalix.android.tapzoo;

/**
 * Clears and then restores the session, in that order, only while the activity is alive.
 */
class ResetGameTask extends ActivityTask {
  final ZooActivity activity;

  ResetGameTask(ZooActivity in_activity, ZooActivity _activity) {
    super(_activity);
    activity = in_activity;
  }

  @Override
  public void doRun() {
    activity.session.clear();
    activity.session.restore();
  }
}
