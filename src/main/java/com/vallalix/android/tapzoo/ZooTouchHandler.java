package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

/**
 * Blocks input while the map changes.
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
      new TouchReenableStep(this).onTransition();
  }
}
