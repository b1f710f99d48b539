package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

/**
 * Empty GestureListener and DoubleTapListener, so TouchGestureDetector also reports double taps
 * to a subclass. Every callback declines the event.
 */
public class GestureAdapter implements GestureListener, DoubleTapListener {
	/**
	 * A subclass overrides only the callbacks it needs; the rest keep these defaults.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	/**
	 * The double-tap callbacks come from DoubleTapListener; a subclass must override them to act
	 * on double taps.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
