/*
 * Callbacks for a pinch, each given the PinchScaleDetector that reports it.
 */
package com.vallalix.android.tapzoo.touch;

public interface ScaleGestureListener {
	boolean onScaleBegin(PinchScaleDetector detector);
	boolean onScale(PinchScaleDetector detector);
	void onScaleEnd(PinchScaleDetector detector);
}
