package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

/**
 * Handles touches that fall in a region of a node.
 */
public interface TouchHandler {

  /**
   * Shared no-op handler; the router compares against it by identity to mean "no handler".
   */
  final TouchHandler NONE = new NullTouchHandler();

  /**
   * Unregisters a runnable from this handler.
   */
  public abstract void removeHandler(Runnable r);

  /**
   * Takes a point already converted to GL coordinates.
   */
  public abstract boolean containsTouch(CGPoint touchLocation);

  /**
   * Registers a runnable with this handler.
   */
  public abstract void addHandler(Runnable r);

  /**
   * Handles the end of a tap at the given point.
   */
  public abstract boolean handleTouchEnd(CGPoint point);
}
