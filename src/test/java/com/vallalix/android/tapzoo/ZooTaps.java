package com.vallalix.android.tapzoo;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallalix.android.tapzoo.scene.TouchRegion;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.robolectric.shadows.ShadowDialog;

/** Presses the zoo's buttons as a player does: a tap on the game view, or the router's runnables. */
public final class ZooTaps {
  private ZooTaps() {
  }

  /** Runs what the router holds for the sprite, as a tap ending on it does. */
  static void press(TouchRouter router, CCNode sprite) {
    // A sprite the router holds no region for fails here.
    for (Runnable action : ((TouchRegion) router.handlers.get(sprite)).copyHandlers()) {
      action.run();
    }
    ZooHost.runFor(500);
  }

  /** A finger down and up on the middle of the node, through the game's surface view. */
  static void tap(ZooActivity zoo, CCNode node) {
    CGRect box = node.getBoundingBox();
    // The box lies in the parent's space, so its middle is converted to world space.
    CGPoint mid = CGPoint.ccp(box.origin.x + box.size.width / 2, box.origin.y + box.size.height / 2);
    if (node.getParent() != null) {
      mid = node.getParent().convertToWorldSpace(mid);
    }
    // The view's y runs down from the top and the engine's y runs up from the bottom.
    float y = CCDirector.sharedDirector().winSize().height - mid.y;
    // The game's surface view is the first child of the content view.
    View view = ((ViewGroup) zoo.findViewById(android.R.id.content)).getChildAt(0);
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mid.x, y, 0));
    // The finger comes up 50 ms after it went down.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, mid.x, y, 0));
    ZooHost.runFor(500);
  }

  /** Taps the HUD's icon slot at the bottom right. */
  public static void tapIconSlot(ZooActivity zoo) {
    tap(zoo, zoo.getActionLayer().iconSlot);
  }

  /** Closes what the start showed (the offer of the day and the like). */
  static void dismissAll() {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      dialog.dismiss();
    }
    // Lets the dismissals run on the looper.
    ZooHost.runFor(100);
  }

  /** The dialogs of the given kind now showing. */
  static List<Dialog> showing(Class<? extends Dialog> kind) {
    List<Dialog> found = new ArrayList<Dialog>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // Dismissed dialogs stay in the shown list, so only those still showing count.
      if (kind.isInstance(dialog) && dialog.isShowing()) {
        found.add(dialog);
      }
    }
    return found;
  }
}
