/*
 * Drives the clock's repeating tick: each run reposts itself one step later on the clock's
 * handler, then ticks the clock.
 */
package com.vallalix.android.tapzoo.model;

class ClockTicker implements Runnable {
    final WallClock clock;

    ClockTicker(WallClock c) {
        clock = c;
    }

    @Override
    public void run() {
        clock.handler.postDelayed(this, WallClock.TIME_STEP);
        clock.tick();
    }
}
