/*
 * Runs the delayed messages that TouchGestureDetector posts: show-press, long-press, and the tap
 * timeout that confirms a single tap. It reads the detector's current down event and flags when
 * each message fires, not when it was posted.
 */
package com.vallalix.android.tapzoo.touch;

import android.os.Handler;
import android.os.Message;

class GestureMessageHandler extends Handler {
		final TouchGestureDetector owner;

	GestureMessageHandler(TouchGestureDetector owner) {
		super();
		this.owner = owner;
	}
	GestureMessageHandler(TouchGestureDetector owner,
			Handler handler) {
		// Binds to the given handler's looper, so these callbacks run on that handler's thread.
		super(handler.getLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_PRESS:
			owner.listener.onShowPress(owner.currentDown);
			break;
		case LONG_PRESS:
			owner.dispatchLongPress();
			break;
		case TAP:
			if (owner.doubleTapListener != null) {
				if (!owner.ignoreSingleTapConfirm) {
					owner.doubleTapListener.onSingleTapConfirmed(owner.currentDown);
				}
			}
			break;
		default:
			throw new RuntimeException("Unknown message " + msg);
		}
	}

	/**
	 * These codes equal the detector's, which posts and removes messages by the same numbers.
	 */
	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;
	private static final int SHOW_PRESS = 1;
}
