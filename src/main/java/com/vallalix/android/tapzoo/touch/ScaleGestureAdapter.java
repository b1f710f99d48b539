/*
 * Default pinch callbacks for subclasses to override: onScaleBegin returns false, onScale returns
 * true, and onScaleEnd does nothing.
 */
package com.vallalix.android.tapzoo.touch;

public class ScaleGestureAdapter implements ScaleGestureListener {
		@Override
		public boolean onScaleBegin(PinchScaleDetector detector) {
			return false;
		}

		@Override
		public boolean onScale(PinchScaleDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(PinchScaleDetector detector) {}
}
