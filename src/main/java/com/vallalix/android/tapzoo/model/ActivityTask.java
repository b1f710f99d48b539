package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Hides the loading overlay of the given activity when run.
 */
final class ActivityTask implements Runnable {
  final ZooActivity activity;

  ActivityTask(ZooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.getGameController().hideHud();
  }
}
