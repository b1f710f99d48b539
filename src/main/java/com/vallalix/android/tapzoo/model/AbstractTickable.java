/*
 * Routes both advance and the Tickable tick callback to one abstract onTick hook for subclasses.
 */
package com.vallalix.android.tapzoo.model;

public abstract class AbstractTickable implements Tickable {
    protected abstract void onTick(long millis);

    public void advance(long millis) {
        onTick(millis);
    }

    @Override
    public void tick(long millis) {
        onTick(millis);
    }
}
