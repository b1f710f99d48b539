/*
 * A Consumer that ticks each object it receives by one fixed WallClock step; accept casts to
 * Tickable, so any other object throws ClassCastException.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.Consumer;

class ClockAdvancer implements Consumer {

    final WallClock clock;

    ClockAdvancer(WallClock c) {
        clock = c;
    }

    @Override
    public void accept(Object o) {
        tick((Tickable) o);
    }

    public void tick(Tickable tickable) {
        tickable.tick(WallClock.TIME_STEP);
    }
}
