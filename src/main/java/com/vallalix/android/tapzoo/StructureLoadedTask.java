/*
 * After the structure layer loads, hides the loading splash, turns on cocos2d touch dispatch, then
 * handles the intent the activity was started with.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

import org.cocos2d.events.CCTouchDispatcher;

class StructureLoadedTask extends ActivityTask {
  final ZooActivity activity;

  StructureLoadedTask(ZooActivity activity, ZooActivity zooActivity) {
    super(zooActivity);
    this.activity = activity;
  }

  @Override
  public void doRun() {
    Logger.d("lifecycle", "structure layer loaded, hiding splash screen");
    activity.hideLoadingSplash();
    // Touch events are enabled only after the splash has been hidden.
    CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
    activity.handleIntent(activity.getIntent());
  }
}
