package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.touch.MultiTool;

/**
 * Places trash items on the grid as time passes, one for every two minutes,
 * up to a cap.
 */
public class TimedGridFiller {

  /* this item is not in the grid and will not be added to it */
  private static final TrashItem noPosition = new TrashItem(new GridPoint(-1, -1));

  /** time at which the last item was placed */
  private long lastFillTime;

  private final ZooActivity activity;
  AbstractTickable clockListener;

  public TimedGridFiller(ZooActivity activity) {
    this.activity = activity;
    clockListener = new TimedGridFillerTicker(this); 
  }

  private void fillIfNeeded() {
    if (!canFill()) return;
    fillTimes(fillAmount());
  }

  /**
   * Fills only while the MultiTool is the current tool and the menu is closed.
   */
  private boolean canFill() {
    // Equivalent to: the current tool is the MultiTool and the menu is not open.
    return !(!(activity.getToolSelector().getTool() instanceof MultiTool) || activity.getGameScene().isSidePanelOpen());
  }

  /**
   * Half the minutes since the last fill, capped by the room left on the grid.
   */
  private int fillAmount() {
    // Example: 9 minutes gives 4 items, capped by maxGridObjects and then by the room left. A
    // negative result makes fillTimes place nothing.
    int dueCount = halfCapped(minutesSinceFill());
    return Math.min(dueCount, maxGridObjects()
            - gridObjectCount());
  }

  private int minutesSinceFill() {
    long now = WallClock.getInstance().getCurrentTime();
    // Whole minutes only, truncated. 119 seconds counts as 1.
    return (int) ((now - lastFillTime) / 60000L);
  }

  private int gridObjectCount() {
    // Returns -1 when there is no grid yet.
    return activity.getGameGrid() == null ? -1 : activity
            .getGameGrid().getTrash().size();
  }

  private void fillTimes(int count) {
    /*
     * The player may not be loaded yet, and low levels get no items.
     */
    if (activity.getPlayer() == null || activity.getPlayer().getLevel() < 3)
      return;
    // The loop runs the given count of times. Each success moves lastFillTime, so unfilled minutes
    // are not carried forward.
    while (count-- > 0)
      spawnOneFromTimer();
  }

  public void onTick() {
    fillIfNeeded();
  }

  public void spawnOneFromTimer() {
    // Searches with the off-grid placeholder item. No item is placed if no cell is free.
    GridPoint pos = activity.getGameGrid().findSpawnCell(noPosition);
    if (pos != null) {
      lastFillTime = WallClock.getInstance().getCurrentTime();
      TrashItem wrapper = new TrashItem(pos);
      activity.getGameGrid().addObject(wrapper);
      DatabaseHelper.getDefaultInstance().saveTrashItem(wrapper);
    }
  }

  public int maxGridObjects() {
    // Capped at 20, and -1 when there is no grid.
    return activity.getGameGrid() == null ? -1 : Math.min(
            activity.getGameGrid().getMapLevel().getMaxGridObjects(), 20);
  }

  /**
   * returns half of the argument, but capped at maxGridObjects()
   * 
   * @param minutes
   */
  public int halfCapped(int minutes) {
    return Math.min(minutes / 2, maxGridObjects());
  }

  public void start() {
    // Tops the grid up to 4 items before the minute timer begins counting from now.
    fillTimes(Math.max(4 - gridObjectCount(), 0));
    lastFillTime = WallClock.getInstance().getCurrentTime();
    WallClock.getInstance().addGlTickable(clockListener);
  }

  public void stop() {
    WallClock.getInstance().removeTickable(clockListener);
  }

}
