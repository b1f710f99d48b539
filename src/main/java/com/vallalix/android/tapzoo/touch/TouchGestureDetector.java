/*
 * Turns one touch stream into down, show-press, long-press, scroll, single-tap, confirmed-tap and
 * double-tap callbacks. onTouchEvent drives a state machine over currentDown, previousUp and the
 * stillInTap, inLongPress, inDoubleTap and doubleTapPossible flags. Timed decisions are posted as
 * SHOW_PRESS, LONG_PRESS and TAP messages to a GestureMessageHandler, which reads the same fields
 * when each message fires. With ignoreMultiTouch set, a second finger cancels pending work and
 * moves with several pointers are dropped.
 */
package com.vallalix.android.tapzoo.touch;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TouchGestureDetector {

	private static final int longPressTimeout =
			ViewConfiguration.getLongPressTimeout();
	private static final int tapTimeout =
			ViewConfiguration.getTapTimeout();
	private static final int doubleTapTimeout =
			ViewConfiguration.getDoubleTapTimeout();

	/**
	 * Squared distance a touch may move and still count
	 * towards a double tap.
	 */
	private int scrollSlopSquare = 400;  // Desired slop is 20px

	/**
	 * The slops are stored squared so that distance checks compare squared values; for example, a
	 * slop of 8 is stored as 64.
	 */
	private int touchSlopSquare;
	private int doubleTapSlopSquare;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	// For pinch to zoom
	private boolean ignoreMultiTouch;

	final GestureListener listener;
	private final Handler mHandler;
	private boolean longPressEnabled;
	private boolean inLongPress;
	private boolean inDoubleTap;
	DoubleTapListener doubleTapListener;
	/**
	 * True from a down until its up; a TAP message that fires in between does not confirm a single
	 * tap.
	 */
	boolean ignoreSingleTapConfirm;
	private boolean stillInTap;
	/**
	 * A copy of the latest down, owned and recycled here; the message handler and listeners
	 * receive this copy.
	 */
	MotionEvent currentDown;

	private float lastMotionX;
	private float lastMotionY;
	private boolean doubleTapPossible;
	private MotionEvent previousUp;

	public TouchGestureDetector(Context context,
			GestureListener listener,
			Handler handler) {
		this(context, listener,
				handler, context != null &&
				context.getApplicationInfo().targetSdkVersion >=
				Build.VERSION_CODES.FROYO);
	}

	public TouchGestureDetector(Context context,
			GestureListener listener,
			Handler handler,
			boolean ignoreMultiTouch) {
		if (handler != null) {
			mHandler = new GestureMessageHandler(this, handler);
		} else {
			mHandler = new GestureMessageHandler(this);
		}
		this.listener = listener;
		if (listener instanceof DoubleTapListener) {
			setDoubleTapListener((DoubleTapListener)listener);
		}
		initialize(context, ignoreMultiTouch);
	}

	private void initialize(Context context, boolean ignoreMultiTouch) {
		if (listener == null) {
			throw new NullPointerException(
					"OnGestureListener must not be null");
		}

		longPressEnabled = true;

		// For pinch to zoom
		this.ignoreMultiTouch = ignoreMultiTouch;

		int touchSlop;
		int doubleTapSlop;
		// Without a context, the unscaled defaults are used and the double-tap slop is a fixed 10,
		// squared to 100.
		if (context == null) {
			//noinspection deprecation
			touchSlop = ViewConfiguration.getTouchSlop();
			doubleTapSlop = 10;
			minFlingVelocity =
					ViewConfiguration.getMinimumFlingVelocity();
			maxFlingVelocity =
					ViewConfiguration.getMaximumFlingVelocity();
		} else {
			final ViewConfiguration configuration =
					ViewConfiguration.get(context);
			touchSlop = configuration.getScaledTouchSlop();
			doubleTapSlop = configuration.getScaledDoubleTapSlop();
			minFlingVelocity =
					configuration.getScaledMinimumFlingVelocity();
			maxFlingVelocity =
					configuration.getScaledMaximumFlingVelocity();
		}
		touchSlopSquare = touchSlop * touchSlop;
		doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}

	private boolean isDoubleTap(MotionEvent firstDown,
			MotionEvent firstUp,
			MotionEvent secondDown) {
		// A double tap needs the second down within doubleTapTimeout of the first up, and a
		// squared offset below doubleTapSlopSquare. For example, with a slop of 10, a second down
		// 6 right and 8 below gives 36+64=100, which is not below 100, so it is no double tap.
		if (!doubleTapPossible) { return false; }
		if (secondDown.getEventTime() - firstUp.getEventTime()
				> doubleTapTimeout) {
			return false;
		}
		int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
		int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
		return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
	}

	final void dispatchLongPress() {
		// Removing TAP means a held press never turns into a confirmed single tap.
		mHandler.removeMessages(TAP);
		inLongPress = true;
		listener.onLongPress(currentDown);
	}

	private void cancel() {
		mHandler.removeMessages(SHOW_PRESS);
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(TAP);
		inDoubleTap = false;
		ignoreSingleTapConfirm = false;
		if (inLongPress) {
			inLongPress = false;
		}
	}

	/**
	 * Sets the doubleTapListener.
	 *
	 * @param onDoubleTapListener The listener invoked when a user
	 *     double taps the screen.
	 */
	public void setDoubleTapListener(DoubleTapListener
			onDoubleTapListener) {
		doubleTapListener = onDoubleTapListener;
	}


	/**
	 * Examines an on-touch event to detect gestures/events
	 * such as taps, drags and double taps.
	 * @param event the touch event to examine
	 * @return Returns whether anything was done with the event
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		final int action = event.getAction();
		final float y = event.getY();
		final float x = event.getX();

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (doubleTapListener != null) {
					// A pending TAP means this down came within doubleTapTimeout of the previous
					// down. Removing it stops the first tap from being confirmed as a single tap.
					boolean hadTapMessage = mHandler.hasMessages(TAP);
					if (hadTapMessage) {
						mHandler.removeMessages(TAP);
					}
					if ((currentDown != null) &&
							(previousUp != null) &&
							hadTapMessage &&
							isDoubleTap(currentDown, previousUp, event)) {
						inDoubleTap = true;
						handled |=
								doubleTapListener
								.onDoubleTap(currentDown);
						handled |=
								doubleTapListener
								.onDoubleTapEvent(event);
					} else {
						// Opens the window in which another down can form a double tap; if it
						// expires with no finger down, onSingleTapConfirmed fires.
						mHandler.sendEmptyMessageDelayed(
								TAP, doubleTapTimeout);
					}
				}
				lastMotionX = x;
				lastMotionY = y;
				if (currentDown != null) {
					currentDown.recycle();
				}
				currentDown = MotionEvent.obtain(event);
				stillInTap = true;
				doubleTapPossible = true;
				ignoreSingleTapConfirm = true;
				inLongPress = false;

				if (longPressEnabled) {
					mHandler.removeMessages(LONG_PRESS);
					// For example, a down at time 1000 with a tap timeout of 100 and a long-press
					// timeout of 500 posts LONG_PRESS for 1600 and SHOW_PRESS for 1100.
					mHandler.sendEmptyMessageAtTime(LONG_PRESS,
							currentDown.getDownTime()
							+ tapTimeout + longPressTimeout);
				}
				mHandler.sendEmptyMessageAtTime(SHOW_PRESS,
						currentDown.getDownTime() + tapTimeout);

				handled |= listener.onDown(event);
				break;

			case MotionEvent.ACTION_MOVE:
				if (inLongPress ||
						(ignoreMultiTouch && event.getPointerCount() > 1)) {
					break;
				}
				// Distances are previous minus current, so a finger moving right gives a negative
				// scrollX.
				float scrollX = lastMotionX - x;
				float scrollY = lastMotionY - y;
				if (inDoubleTap) {
					handled |=
							doubleTapListener.onDoubleTapEvent(event);
				} else if (stillInTap) {
					int deltaX = (int) (x - currentDown.getX());
					int deltaY = (int) (y - currentDown.getY());
					int distance = (deltaX * deltaX) + (deltaY * deltaY);
					// Leaving the touch slop turns the tap into a scroll: the first onScroll fires
					// and every pending timer is removed.
					if (distance > touchSlopSquare) {
						handled = listener.onScroll(currentDown, event,
								scrollX, scrollY);
						lastMotionX = x;
						lastMotionY = y;
						stillInTap = false;
						mHandler.removeMessages(TAP);
						mHandler.removeMessages(SHOW_PRESS);
						mHandler.removeMessages(LONG_PRESS);
					}
					if (distance > scrollSlopSquare) {
						// User did drag too much.
						// Not a double-tap
						doubleTapPossible = false;
					}
				} else if ((Math.abs(scrollX) >= 1) ||
						(Math.abs(scrollY) >= 1)) {
					// A move under one pixel on both axes is not reported and the last position
					// stays put, so small moves add up until one axis reaches a full pixel.
					handled = listener.onScroll(currentDown, event,
							scrollX, scrollY);
					lastMotionX = x;
					lastMotionY = y;
				}
				break;

			case MotionEvent.ACTION_UP:
				// This is cleared first, so a TAP message that fires after the up can confirm the
				// tap.
				ignoreSingleTapConfirm = false;
				MotionEvent currentUp = MotionEvent.obtain(event);
				if (inDoubleTap) {
					handled |=
							doubleTapListener.onDoubleTapEvent(event);
				} else if (inLongPress) {
					mHandler.removeMessages(TAP);
					inLongPress = false;
				} else if (stillInTap) {
					// Only a tap that never left the slop, and was neither a long press nor a
					// double tap, reaches onSingleTapUp.
					handled = listener.onSingleTapUp(event);
				}

				if (previousUp != null) {
					previousUp.recycle();
				}
				previousUp = currentUp;
				inDoubleTap = false;
				mHandler.removeMessages(SHOW_PRESS);
				mHandler.removeMessages(LONG_PRESS);
				break;

			case MotionEvent.ACTION_CANCEL:
				cancel();
				break;	
			case MotionEvent.ACTION_POINTER_UP:
				if (ignoreMultiTouch &&
						(event.getPointerCount() == 2)) {
					// When one of two pointers lifts, the scroll origin moves to the remaining
					// pointer, so the next move does not jump.
					int pointerIndex =
							(action & MotionEvent
									.ACTION_POINTER_INDEX_MASK) >>
									MotionEvent.
									ACTION_POINTER_INDEX_SHIFT;
					int otherIndex =
							pointerIndex == 0 ? 1 : 0;
					lastMotionX = event.getX(otherIndex);
					lastMotionY = event.getY(otherIndex);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (ignoreMultiTouch) {
					// A second finger cancels pending presses, taps and any double tap.
					cancel();
				}
				break;
		}

		return handled;
	}

	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;
	private static final int SHOW_PRESS = 1;
}
