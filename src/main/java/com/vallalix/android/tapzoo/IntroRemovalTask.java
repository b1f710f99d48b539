/*
 * Logs, then starts the game scene on the activity given first to the constructor; the second
 * activity goes only to the base task.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class IntroRemovalTask extends ActivityTask {
  final ZooActivity activity;

  IntroRemovalTask(ZooActivity activity, ZooActivity zooActivity) {
    super(zooActivity);
    this.activity = activity;
  }

  @Override
  public void doRun() {
    Logger.d("lifecycle", "running queueIntroScreenRemovalAfterDelay runnable");
    activity.startGameScene();
  }
}
