/*
 * Starts the game controller's tasks for the activity of the owning grid load task, logging the
 * step first.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class ControllersStartTask extends ActivityTask {
  final GridLoadTask owner;

  ControllersStartTask(GridLoadTask owner, ZooActivity activity) {
    super(activity);
    this.owner = owner;
  }

  @Override
  public void doRun() {
    Logger.d("lifecycle", "starting controllers");
    owner.activity.gameController.startTasks();
  }
}
