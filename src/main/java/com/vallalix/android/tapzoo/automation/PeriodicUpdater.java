package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GrowingObject;
import com.vallalix.android.tapzoo.model.WallClock;

/**
 * Periodically updates the growing objects on the grid.
 */
public class PeriodicUpdater {

  private GameGrid grid;
  /**
   * Created with the updater but registered on the clock only by start(). That registration stays
   * until stop().
   */
  private AbstractTickable clockListener = new GridTickListener(this);

  public PeriodicUpdater() {
    // NOOP
  }

  /**
   * Sets the grid whose pickups are updated.
   * 
   * @param grid
   */
  public void setGrid(GameGrid grid) {
    // Must be set before start(), because tickCells() dereferences the grid.
    this.grid = grid;
  }

  /**
   * Updates the growth of every pickup on the grid.
   */
  public void tickCells() {
    for (GrowingObject gridObject : grid.getGrowingObjects()) {
      gridObject.updateGrowth();
    }
  }

  public void start() {
    WallClock.getInstance().addGlTickable(clockListener);
  }

  public void stop() {
    WallClock.getInstance().removeTickable(clockListener);
  }

}
