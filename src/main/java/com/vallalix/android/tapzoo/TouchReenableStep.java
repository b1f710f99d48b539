/*
 * Transition callback that blocks both scene touch dispatch and HUD touches, then schedules a
 * TouchReenableTask through the activity to undo both after a delay of 2000.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.TransitionCallback;

import org.cocos2d.events.CCTouchDispatcher;

class TouchReenableStep implements TransitionCallback {
  final ZooTouchHandler owner;
  TouchReenableStep(ZooTouchHandler handler) {
    owner = handler;
  }

  @Override
  public void onTransition() {
    CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
    // Also disable Hud touches until the delayed task re-enables them.
    owner.activity.getActionLayer().disableTouches();
    owner.activity.runDelayed(
            new TouchReenableTask(this, owner.activity),
            2000);
  }
}
