package com.vallalix.android.tapzoo.touch;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects scaling transformation gestures using the supplied {@link MotionEvent}s. The
 * {@link ScaleGestureListener} callback will notify users when a particular gesture event has occurred.
 *
 * <p>
 * This class should only be used with {@link MotionEvent}s reported via touch (don't use for trackball
 * events).
 * </p>
 */
public class PinchScaleDetector {
    private final ScaleGestureListener listener;
    private final float edgeSlop;
    private final Context mContext;
    private float focusX;
    private float focusY;
    private boolean inProgress;
    private MotionEvent previousEvent;
    private MotionEvent currentEvent;
    private float currentSpan;
    private float previousSpan;
    private float previousSpanX;
    private float previousSpanY;
    private float spanX;
    private float spanY;
    private float scaleFactor;
    private long timeDelta;
    private boolean focusTracking;
    private float maxX;
    private float maxY;
    private float pressureSum;
    private float previousPressureSum;

    /**
     * Not started: waits for a second pointer away from the screen edges. While one pointer is
     * near an edge, focusTracking follows the other pointer. Once started, span changes are
     * collected until pointer up or cancel.
     */
    public PinchScaleDetector(Context context, ScaleGestureListener listener) {
        final ViewConfiguration config = ViewConfiguration.get(context);
        mContext = context;
        this.listener = listener;
        edgeSlop = config.getScaledEdgeSlop();
    }

    private static float adjustedX(final MotionEvent event, final int index) {
        return event.getRawX() - event.getX() + event.getX(index);
    }

    private static float adjustedY(final MotionEvent event, final int index) {
        return event.getRawY() - event.getY() + event.getY(index);
    }

    /**
     * Accepts MotionEvents and dispatches events to a {@link ScaleGestureListener} when appropriate.
     *
     * <p>
     * Applications should pass a complete and consistent event stream to this method. A complete and
     * consistent event stream involves all MotionEvents from the initial ACTION_DOWN to the final
     * ACTION_UP or ACTION_CANCEL.
     * </p>
     *
     * @param event The event to process
     * @return always true
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (!inProgress) { // wait for a second pointer away from the screen edges
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN: {

                    // Read on every second pointer down, so a change in screen size is picked up.
                    // The max values are the far edges minus the slop, e.g. width 480 and slop 24
                    // give 456.
                    final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                    maxX = metrics.widthPixels - edgeSlop;
                    maxY = metrics.heightPixels - edgeSlop;

                    // Recycles any stored events and clears both flags before previousEvent is
                    // replaced.
                    reset();

                    // A copy is kept, because the caller's event may be recycled after dispatch.
                    previousEvent = MotionEvent.obtain(event);
                    timeDelta = 0;

                    // Here the previous event is a copy of this one, so both spans match and
                    // timeDelta is 0.
                    updateSpans(event);

                    final float edgeSlop = this.edgeSlop;
                    final float maxX = this.maxX;
                    final float maxY = this.maxY;
                    final float rawX = event.getRawX();
                    final float rawY = event.getRawY();
                    final float rawX1 = adjustedX(event, 1);
                    final float rawY1 = adjustedY(event, 1);

                    boolean p0out = rawX < edgeSlop || rawY < edgeSlop || rawX > maxX || rawY > maxY;
                    boolean p1out = rawX1 < edgeSlop || rawY1 < edgeSlop || rawX1 > maxX || rawY1 > maxY;

                    // Both pointers near an edge give no focus (-1, -1), and one near an edge puts
                    // the focus on the other. With neither near an edge, onScale decides whether
                    // the gesture starts.
                    if (p0out && p1out) {
                        focusX = -1;
                        focusY = -1;
                        focusTracking = true;
                    } else if (p0out) {
                        focusX = event.getX(1);
                        focusY = event.getY(1);
                        focusTracking = true;
                    } else if (p1out) {
                        focusX = event.getX(0);
                        focusY = event.getY(0);
                        focusTracking = true;
                    } else {
                        inProgress = listener.onScale(this);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Edges are only rechecked while tracking; once both pointers are clear,
                    // tracking ends and the listener is asked.
                    if (focusTracking) {

                        final float edgeSlop = this.edgeSlop;
                        final float maxX = this.maxX;
                        final float maxY = this.maxY;
                        final float rawX = event.getRawX();
                        final float rawY = event.getRawY();
                        final float rawX1 = adjustedX(event, 1);
                        final float rawY1 = adjustedY(event, 1);
                        boolean p0out = rawX < edgeSlop || rawY < edgeSlop || rawX > maxX || rawY > maxY;
                        boolean p1out = rawX1 < edgeSlop || rawY1 < edgeSlop || rawX1 > maxX || rawY1 > maxY;

                        if (p0out && p1out) {
                            focusX = -1;
                            focusY = -1;
                        } else if (p0out) {
                            focusX = event.getX(1);
                            focusY = event.getY(1);
                        } else if (p1out) {
                            focusX = event.getX(0);
                            focusY = event.getY(0);
                        } else {
                            focusTracking = false;
                            inProgress = listener.onScale(this);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    if (focusTracking) {

                        // The lifted pointer index comes from the action bits, and the focus moves
                        // to the other of the first two pointers.
                        final int skipIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int otherIndex;
                        if (skipIndex == 0) {
                            otherIndex = 1;
                        } else {
                            otherIndex = 0;
                        }

                        focusX = event.getX(otherIndex);
                        focusY = event.getY(otherIndex);
                    }
                    break;
                }
            }
        } else {
            // Collect the span between the two pointers
            boolean streamComplete = false;
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    updateSpans(event);

                    // Float division: a zero previous sum with a nonzero current sum passes, and
                    // both zero gives NaN, which fails. A sum that falls below 67%, e.g. from 1.0
                    // to 0.6, keeps the older previous event, so the next move is measured against
                    // it.
                    if (pressureSum / previousPressureSum > 0.67f && listener.onScaleBegin(this)) {
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP: {
                    updateSpans(event);

                    final int skipIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int otherIndex;
                    if (skipIndex == 0) {
                        otherIndex = 1;
                    } else {
                        otherIndex = 0;
                    }

                    focusX = event.getX(otherIndex);
                    focusY = event.getY(otherIndex);

                    streamComplete = true;
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    streamComplete = true;
                    break;
            }

            // Pointer up or cancel ends the gesture. onScaleEnd is skipped while focus tracking,
            // and reset means a new second pointer down is needed.
            if (streamComplete) {
                if (!focusTracking) {
                    listener.onScaleEnd(this);
                }
                reset();
            }
        }

        // Always consumes the event.
        return true;
    }

    /**
     * Stores the event as the current one and recomputes spans, focus and pressure against the previous event.
     */
    private void updateSpans(MotionEvent event) {
        // The old copy goes back to the pool before it is replaced.
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(event);

        // The value -1 marks the lazy values as stale, and the getters recompute them on the next
        // read.
        currentSpan = scaleFactor = -1;
        previousSpan = -1;

        final MotionEvent prev = previousEvent;
        // Both events need at least two pointers.
        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);
        final float cx0 = event.getX(0);
        final float cy0 = event.getY(0);
        final float cx1 = event.getX(1);
        final float cy1 = event.getY(1);

        final float cspanx = cx1 - cx0;
        final float cspany = cy1 - cy0;
        previousSpanX = px1 - px0;
        previousSpanY = py1 - py0;
        spanX = cspanx;
        spanY = cspany;

        // The focus is the midpoint, e.g. pointers at (100, 200) and (300, 400) give (200, 300).
        focusX = cx0 + cspanx * 0.5f;
        focusY = cy0 + cspany * 0.5f;

        // Measured from previousEvent, which only advances on accepted moves.
        timeDelta = event.getEventTime() - previousEvent.getEventTime();

        pressureSum = event.getPressure(0) + event.getPressure(1);
        previousPressureSum = previousEvent.getPressure(0) + previousEvent.getPressure(1);
    }

    /**
     * Recycles the stored events and ends any gesture in progress.
     */
    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        focusTracking = false;
        inProgress = false;
    }

    /**
     * Computed lazily as the Euclidean length, e.g. spans 30 and 40 give 50.
     */
    public float getCurrentSpan() {
        if (currentSpan == -1) {
            final float spanX = this.spanX;
            final float spanY = this.spanY;
            currentSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }

        return currentSpan;
    }

    /**
     * Get the X coordinate of the current gesture's focal point. If a gesture is in progress, the focal point
     * is between each of the pointers forming the gesture.
     *
     * @return X coordinate of the focal point in pixels.
     */
    public float getFocusX() {
        return focusX;
    }

    /**
     * Get the Y coordinate of the current gesture's focal point. If a gesture is in progress, the focal point
     * is between each of the pointers forming the gesture.
     *
     * @return Y coordinate of the focal point in pixels.
     */
    public float getFocusY() {
        return focusY;
    }

    public float getPreviousSpan() {
        if (previousSpan == -1) {
            final float spanX = previousSpanX;
            final float spanY = previousSpanY;
            previousSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }

        return previousSpan;
    }

    /**
     * Return the scaling factor from the previous scale event to the current event. This value is defined as
     * ({@link #getCurrentSpan()} / {@link #getPreviousSpan()}).
     *
     * @return The current scaling factor.
     */
    public float getScaleFactor() {
        // For example, a current span of 150 over a previous span of 100 gives 1.5. A previous
        // span of 0 yields Infinity, or NaN if both spans are 0.
        return scaleFactor == -1 ? (scaleFactor = getCurrentSpan() / getPreviousSpan()) : scaleFactor;
    }
}
