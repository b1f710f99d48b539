package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

/**
 * The detector uses this automatically when its GestureListener also implements it. Without one,
 * no TAP confirmation is scheduled, no double tap is detected, and each down is handled as a plain
 * down.
 */
public interface DoubleTapListener {

	/**
	 * Notified when a double-tap occurs.
	 *
	 * @param e
	 *            The down motion event of the first tap
	 *
	 * @return true if the event is consumed,
	 *         false if the event should continue dispatching
	 */
	boolean onDoubleTap(MotionEvent e);

	/**
	 * Notified when an event within a double-tap gesture occurs,
	 * including the down, move,
	 * and up events.
	 *
	 * @param e
	 *            The motion event that occurred during
	 *            the double-tap gesture.
	 * @return true if the event is consumed, false if the event
	 *         should continue dispatching
	 */
	boolean onDoubleTapEvent(MotionEvent e);

	/**
	 * Notified when a single-tap occurs.
	 * <p>
	 * Unlike {@link GestureListener#onSingleTapUp(MotionEvent)}, this
	 * will only be called after the detector is confident that the
	 * user's first tap is not followed by a second tap leading
	 * to a double-tap gesture.
	 *
	 * @param e The down motion event of the single-tap.
	 * @return true if the event is consumed,
	 *     false if the event should continue dispatching
	 */
	boolean onSingleTapConfirmed(MotionEvent e);
}
