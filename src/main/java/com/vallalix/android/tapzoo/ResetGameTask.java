package com.vallalix.android.tapzoo;

/**
 * Starts the new controller's tasks, only while the activity is alive.
 */
class ResetGameTask extends ActivityTask {
  final ZooActivity activity;

  ResetGameTask(ZooActivity activity, ZooActivity zooActivity) {
    super(zooActivity);
    this.activity = activity;
  }

  @Override
  public void doRun() {
    activity.gameController.startTasks();
  }
}
