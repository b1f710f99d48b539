package com.vallalix.android.tapzoo;

/**
 * Starts the new controller's tasks, only while the activity is alive.
 */
class ResetGameTask extends ActivityTask {
  final ZooActivity activity;

  ResetGameTask(ZooActivity in_activity, ZooActivity _activity) {
    super(_activity);
    activity = in_activity;
  }

  @Override
  public void doRun() {
    activity.gameController.startTasks();
  }
}
