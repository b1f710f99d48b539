/*
 * A timer measured against WallClock time: it stores an absolute end time, and the remaining time
 * and finished state are recomputed from the current clock reading on each call. reset makes it
 * finish at once and notifies the optional listener.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.observer.ChangeListener;

public class Countdown {
    private ChangeListener listener;
    private AnimalType definition;
    private long endTime;

    public Countdown(AnimalType definition) {
        // Ends one breeding time after the current wall clock time.
        this(definition, WallClock.getTimeInMillis() + definition.getBreedingTimeMillis());
    }

    public Countdown(AnimalType definition, long endTime) {
        this.definition = definition;
        this.endTime = endTime;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public AnimalType getDefinition() {
        return definition;
    }

    /**
     * Finished once the remaining time is zero or negative, e.g. end time 5000 with the clock at
     * 5000 gives 0 and counts as finished.
     */
    public boolean isFinished() {
        return getRemainingTime() <= 0;
    }

    public long getRemainingTime() {
        return getEndTime() - WallClock.getTimeInMillis();
    }

    public long getEndTime() {
        return endTime;
    }

    public void reset() {
        endTime = WallClock.getTimeInMillis();
        // The listener is optional, so reset works without one.
        if (listener != null) {
            listener.notifyChanged();
        }
    }
}
