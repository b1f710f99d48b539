/*
 * Maps gestures from TouchGestureDetector onto the ToolSelector's current tool, and pans the
 * ZoomLayer when no tool is active. Taps and double taps then call firePendingAction, so actions
 * deferred during the gesture run once it ends.
 */
package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.ZoomLayer;
import com.vallalix.android.tapzoo.model.PixelPoint;

class GameGestureListener extends GestureAdapter {
		final ToolSelector owner;
		final ZoomLayer view;
		
		GameGestureListener(ToolSelector owner,
				ZoomLayer view) {
			super();
			this.owner = owner;
			this.view = view;
		}
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			owner.currentTool.onTouchEnded(owner.toLocal(e));
			owner.firePendingAction();
			// The detector calls onDoubleTap before onDown for the same second down event, so this
			// flag turns that onDown into a no-op.
			owner.skipNextDown = true;
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Skip the down event that belongs to a double tap
			if (owner.skipNextDown) {
				owner.skipNextDown = false;
			} else if (owner.currentTool != null) {
				owner.currentTool.onTouchBegan(owner.toLocal(e));
				return owner.currentTool.isActive();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			PixelPoint loc = owner.toLocal(e2);

			// If the tool is active, use the tool, otherwise scroll
			if ((owner.currentTool != null) && owner.currentTool.isActive()) {
				owner.currentTool.onTouchMoved(loc);
			} else {
				// Example: a drag of 10 pixels right and 10 down arrives as distances (-10, -10)
				// and calls panBy(10, -10).
				view.panBy(-distanceX, distanceY);
			}
			return true;
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			owner.currentTool.onTap(owner.toLocal(e));
			owner.firePendingAction();
			return true;
		}
	}
