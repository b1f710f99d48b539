package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

/**
 * Blocks input while the map changes, by hooking the scene transition.
 */
class ZooTouchHandler extends GridListenerAdapter {
  final ZooActivity activity;

  ZooTouchHandler(ZooActivity inActivity) {
      activity = inActivity;
  }

  /**
   * Disable touch events for 2 seconds.
   */
  @Override
  public void onMapChanged() {
      // Touches are cut only when the transition fires, not at the moment the map changes.
      activity.getScene().getTransition().addCallback(
          new TouchReenableStep(this));
  }
}
