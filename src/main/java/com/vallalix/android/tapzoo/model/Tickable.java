package com.vallalix.android.tapzoo.model;

/** Able to be informed of the passing of time: marks an object as caring about the current time. */
public interface Tickable {

    /** Advances the object by a given time.
     * @param millis The number of milliseconds to advance the object.
     */
    void tick(long millis);

}
