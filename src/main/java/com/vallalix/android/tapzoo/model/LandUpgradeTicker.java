package com.vallalix.android.tapzoo.model;

/**
 * Clock tickable that finishes the grid's land upgrade once its end time has passed.
 */
class LandUpgradeTicker extends AbstractTickable {
    final GameGrid grid;

    LandUpgradeTicker(GameGrid grid) {
        this.grid = grid;
    }

    @Override
    protected void onTick(long millis) {
        // This is called on every tick, so the due-time check lives in the grid.
        grid.finishUpgradeIfDue();
    }
}
