/*
 * Drives the engine's OpenGL view with made-up touch events, so tests press, drag, tap and pinch
 * as a player would. over turns a grid cell into a view point through the board's current pan and
 * zoom. Every event is stamped with the downTime that the last down recorded, so each gesture must
 * begin with down before its moves and ups. The gestures pause with ZooHost.runFor between steps
 * and after they end.
 */
package com.vallalix.android.tapzoo.touch;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.model.GridPoint;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/** Touches on the activity's engine view, in view coordinates (y down), as a player's fingers. */
public final class Finger {
  private final ZooActivity zoo;
  /**
   * Read once, when the Finger is built, so the director's view must already exist by then; the
   * test boots the zoo first.
   */
  private final View view = CCDirector.sharedDirector().getOpenGLView();
  /**
   * Set only in down and reused by every later event until the next down, so all events of one
   * gesture share a down time.
   */
  private long downTime;

  public Finger(ZooActivity zoo) {
    this.zoo = zoo;
  }

  /** The view point over the middle of a grid cell, as the board is panned and zoomed now. */
  public float[] over(float x, float y) {
    // The 0.5 offsets aim at the middle of the cell. convertToWorldSpace then applies the current
    // pan and zoom of the selector's parents.
    CGPoint world = zoo.getToolSelector().convertToWorldSpace(new GridPoint(x + .5f, y + .5f).toIsometric());
    // World y grows upward and view y grows downward, so y is flipped against the window height.
    // With a height of 480, world y 280 gives view y 200.
    return new float[] {world.x, CCDirector.sharedDirector().winSize().height - world.y};
  }

  public void down(float[] p) {
    downTime = SystemClock.uptimeMillis();
    send(MotionEvent.ACTION_DOWN, p);
  }

  public void move(float[] p) {
    send(MotionEvent.ACTION_MOVE, p);
  }

  public void up(float[] p) {
    send(MotionEvent.ACTION_UP, p);
  }

  /** Down, moves in five steps, up. */
  public void drag(float[] from, float[] to) {
    down(from);
    for (int i = 1; i <= 5; i++) {
      ZooHost.runFor(16);
      // Each step covers a fifth of the way. From (300,200) to (400,250), step 2 gives (340,220).
      // Step 5 reaches to exactly, so the up lands where the last move ended.
      move(new float[] {from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5});
    }
    up(to);
  }

  /** A tap, then the double-tap time lets it stand as a single tap. */
  public void tap(float[] p) {
    down(p);
    up(p);
    ZooHost.runFor(400);
  }

  public void doubleTap(float[] p) {
    down(p);
    up(p);
    // Only 60 passes between the taps, far less than the 400 wait of tap, so the pair is read as a
    // double tap.
    ZooHost.runFor(60);
    down(p);
    up(p);
    ZooHost.runFor(400);
  }

  /** Two fingers from a0/b0 to a1/b1 in five steps, then both lifted. */
  public void pinch(float[] a0, float[] b0, float[] a1, float[] b1) {
    down(a0);
    // Pointer 0 is already down from the single-pointer down. The index 1 shifted into the action
    // bits says the second pointer (id 1) is the one going down.
    send2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a0, b0);
    for (int i = 1; i <= 5; i++) {
      ZooHost.runFor(16);
      send2(MotionEvent.ACTION_MOVE, lerp(a0, a1, i / 5f), lerp(b0, b1, i / 5f));
    }
    // Pointer 1 is lifted first, with both pointers in the event. Then up sends the last pointer's
    // ACTION_UP on its own.
    send2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a1, b1);
    up(a1);
    ZooHost.runFor(400);
  }

  private static float[] lerp(float[] a, float[] b, float t) {
    return new float[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
  }

  private void send(int action, float[] p) {
    MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
    view.dispatchTouchEvent(e);
    e.recycle();
  }

  private void send2(int action, float[] a, float[] b) {
    MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
    float[][] points = {a, b};
    for (int i = 0; i < 2; i++) {
      props[i].id = i;
      props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i].x = points[i][0];
      coords[i].y = points[i][1];
      coords[i].pressure = 1;
      coords[i].size = 1;
    }
    // Besides the two pointers, the event has meta state 0, button state 0, precision 1 and 1,
    // device 0, edge flags 0, a touchscreen source and flags 0. The pointer ids 0 and 1 must match
    // the index given in the pointer down and up actions.
    MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, props, coords,
        0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    view.dispatchTouchEvent(e);
    e.recycle();
  }
}
