/*
 * Activity-guarded task that calls beginLoad and then startIntroRemoval, logging around both; it
 * is skipped once the activity has shut down.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class SetupTask extends ActivityTask {
  final ZooActivity activity;

  SetupTask(ZooActivity activity, ZooActivity zooActivity) {
    super(zooActivity);
    this.activity = activity;
  }

  @Override
  public void doRun() {
    Logger.d("lifecycle", "running fetchGameStateAndSetupGame runnable");
    activity.beginLoad();
    activity.startIntroRemoval();
    Logger.d("lifecycle", "setup complete");
  }
}
