package com.vallalix.android.tapzoo;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.scene.TouchRegion;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * A small routing class to better handle the complexity of managing actionable
 * click regions.
 */
public class TouchRouter {

  /**
   * One handler per node; several runnables share a node's handler.
   */
  protected Map<CCNode, TouchHandler> handlers;
  private CCNode node;
  /**
   * Starting at the minimum value lets the first touch end through without throttling.
   */
  private long lastTouchTime = Long.MIN_VALUE;
  public TouchHandler activeHandler;

  public TouchRouter(CCNode node) {
    this.node = node;
    handlers = new HashMap<CCNode, TouchHandler>();
    activeHandler = TouchHandler.NONE;
  }

  /**
   * Avoid button mashers, this throttles the touch rate.
   */
  private boolean isThrottled() {
    // Throttles releases that come within 1000 ms of the last accepted one; for example, after one
    // at 5000, one at 5999 is dropped and one at 6000 is accepted.
    long lastActionTime = lastTouchTime + 1000;
    boolean throttled;
    long now = WallClock.getSystemTimeMillis();
    if (now < (lastActionTime)) {
      throttled = true;
    } else {
      // Only accepted touches reset the window, so dropped touches do not extend it.
      lastTouchTime = now;
      throttled = false;
    }
    return throttled;
  }

  /**
   * Finds the handler for the given node, registering a new
   * {@link TouchRegion} if there is none, and adds the runnable to it.
   */
  public void addHandler(CCNode n, Runnable r) {
    TouchHandler handler = handlers.get(n);
    if (handler == null) {
      handler = new TouchRegion(n);
      handlers.put(n, handler);
    }
    // Registering the same node twice adds the runnable to the existing handler instead of
    // replacing it.
    handler.addHandler(r);
  }

  /**
   * Removes the runnable from the handler of the given node, if there is one.
   * The handler itself stays registered.
   *
   * @param n
   *          The node whose handler is used
   * @param r
   *          The runnable to remove
   */
  public void removeHandler(CCNode n, Runnable r) {
    TouchHandler handler = handlers.get(n);
    if (handler != null) {
      handler.removeHandler(r);
    }
  }

  public boolean onTouchBegan(MotionEvent event) {
    boolean eventHandled;
    // only look for a new handler for the first finger
    if ((activeHandler == TouchHandler.NONE)
        || (event.getPointerCount() == 1)) {
      // A single-finger touch always replaces the active handler; extra fingers keep the current
      // one.
      activeHandler = this.findHandler(event);
      if (activeHandler == TouchHandler.NONE) {
        // touches outside every handler are not consumed
        eventHandled = false;
      } else {
        eventHandled = true;
      }
    } else {
      // Extra fingers are consumed while a handler is active, even when they land elsewhere.
      eventHandled = true;
    }
    return eventHandled;
  }

  public boolean onTouchEnded(MotionEvent event) {
    boolean isHandled;
    if (isThrottled()) {
      isHandled = false;
    } else {
      TouchHandler h = this.findHandler(event);
      // A tap fires only when it ends on the same handler it began on.
      if ((h == TouchHandler.NONE) || (activeHandler != h)) {
        isHandled = false;
      } else {
        isHandled = activeHandler.handleTouchEnd(node
            .convertTouchToNodeSpace(event));
        // Reset only after a handled tap; unhandled ends leave the active handler in place.
        activeHandler = TouchHandler.NONE;
      }
    }
    return isHandled;
  }

  TouchHandler findHandler(MotionEvent event) {
    TouchHandler handler;
    // always respond to the last finger
    int index = event.getPointerCount() - 1;
    CGPoint translationLocation = CCDirector.sharedDirector().convertToGL(
        CGPoint.ccp(event.getX(index), event.getY(index)));
    handler = TouchHandler.NONE;
    // Iteration order of the map is unspecified, so with overlapping regions it is not defined
    // which handler wins.
    for (TouchHandler touchHandler : handlers.values()) {
      if (touchHandler.containsTouch(translationLocation)) {
        handler = touchHandler;
        break;
      }
    }
    return handler;
  }

}
