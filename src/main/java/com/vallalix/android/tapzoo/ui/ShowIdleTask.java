/*
 * Main-thread task posted by the grid listener; it resets the land dialog to its idle view and
 * dismisses it.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.ActivityTask;
import com.vallalix.android.tapzoo.ZooActivity;

class ShowIdleTask extends ActivityTask {
  final LandGridListener owner;

  ShowIdleTask(LandGridListener landGridListener, ZooActivity activity) {
    super(activity);
    owner = landGridListener;
  }

  @Override
  public void doRun() {
    owner.owner.showUpgradeIdle();
  }
}
