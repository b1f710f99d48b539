package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.model.AbstractTickable;

class GridTickListener extends AbstractTickable {

  final PeriodicUpdater owner;
  int countdown = 0;

  GridTickListener(PeriodicUpdater updater) {
    owner = updater;
  }

  @Override
  protected void onTick(long deltaTimeMs) {
    // Skips while the countdown is positive and decrements each time, so cells update on every
    // sixteenth tick. The first tick updates at once.
    if (countdown-- > 0) return;
    owner.tickCells();
    // skip the next 15 ticks
    countdown = 15;
  }

  /**
   * Resets the countdown so that the next tick updates the cells.
   */
  @Override
  public void advance(long deltaTimeMs) {
    // Forces the next onTick to update the cells regardless of how far the countdown had got.
    countdown = 0;
  }

}
