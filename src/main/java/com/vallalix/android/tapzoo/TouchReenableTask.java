/*
 * Activity-guarded task that turns HUD touches and scene touch dispatch back on, undoing
 * TouchReenableStep; if the activity has shut down, both stay off.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;

class TouchReenableTask extends ActivityTask {
  final TouchReenableStep owner;

  TouchReenableTask(TouchReenableStep step, ZooActivity activity) {
      super(activity);
      owner = step;
  }

  @Override
  public void doRun() {
      // Allow Hud interaction again.
      owner.owner.activity.getActionLayer().enableTouches();
      CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
  }
}
