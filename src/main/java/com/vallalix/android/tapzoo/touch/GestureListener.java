package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

/**
 * Required callbacks for TouchGestureDetector. onDown runs on every down, including the second
 * down of a double tap. onSingleTapUp fires on the up, before any double tap is known. onScroll
 * distances are last position minus current position, so positive values mean the finger moved
 * left or up.
 */
public interface GestureListener {

	/**
	 * Notified when a down motion event occurs.
	 *
	 * @param e The down motion event.
	 *
	 * @return true if the event is consumed, false
	 *     if the event should continue dispatching
	 */
	boolean onDown(MotionEvent e);

	/**
	 * Notified when the user has touched down and has neither
	 * moved nor lifted the finger within the tap timeout.
	 *
	 * @param e The down motion event.
	 */
	void onShowPress(MotionEvent e);

	/**
	 * Notified when a tap occurs with the up motion event that
	 * triggered it.
	 *
	 * @param e The up motion event that completed the first tap
	 *
	 * @return true if the event is consumed,
	 *     false if the event should continue dispatching
	 */
	boolean onSingleTapUp(MotionEvent e);

	/**
	 * Notified when a scroll occurs with the initial on down motion event
	 * and the current move motion event.
	 * The distance in x and y is also supplied for convenience.
	 *
	 * @param e1 The first down motion event that started the scrolling.
	 * @param e2 The moved motion event that last was received.
	 * @param distanceX The distance along the X axis
	 *     that has been scrolled since the last call to this.
	 * @param distanceY The distance along the Y axis
	 *     that has been scrolled since the last call to this.
	 * @return true if the event is consumed,
	 *     false if the event should continue dispatching
	 */
	boolean onScroll(MotionEvent e1,
			MotionEvent e2,
			float distanceX, float distanceY);

	/**
	 * Notified when a long press occurs with the initial on
	 * down motion event that triggered it.
	 *
	 * @param e The initial on down motion event that started the longpress.
	 */
	void onLongPress(MotionEvent e);
}
