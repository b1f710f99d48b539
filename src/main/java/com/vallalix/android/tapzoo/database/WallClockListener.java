/*
 * Pairs a wall clock with its table as the tick receiver that WallClockTable.watch registers; tick
 * accepts the current time and has no body.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Tickable;
import com.vallalix.android.tapzoo.model.WallClock;

class WallClockListener implements Tickable {

    final WallClockTable table;
    final WallClock clock;

    WallClockListener(WallClockTable table, WallClock clock) {
        this.table = table;
        this.clock = clock;
    }

    @Override
    public void tick(long currentTime) {
    }

}
