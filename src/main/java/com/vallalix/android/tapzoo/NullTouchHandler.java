/*
 * Touch handler that contains no touch, ignores registrations and never handles a tap end;
 * TouchHandler.NONE uses it as the no-handler marker.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

final class NullTouchHandler implements TouchHandler {
  @Override
  public void removeHandler(Runnable r) {
  }

  @Override
  public boolean containsTouch(CGPoint touchLocation) {
    return false;
  }

  @Override
  public void addHandler(Runnable r) {
  }

  @Override
  public boolean handleTouchEnd(CGPoint point) {
    return false;
  }
}
