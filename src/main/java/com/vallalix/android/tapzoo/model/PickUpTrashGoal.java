/*
 * A goal met once the player's recorded trash pickups reach trashCount.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

class PickUpTrashGoal extends Requirement {
    private final int trashCount;

    public PickUpTrashGoal(int trashCount) {
        super("Pick up " + trashCount + " pieces of trash");
        this.trashCount = trashCount;
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return trashCount;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
        // No dialog is shown for this goal, so resumeTasks is run at once in its place.
        resumeTasks.run();
    }

    /**
     * Met when getTrashPickupCount reaches trashCount; progress uses that same count.
     */
    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
        return stats.getTrashPickupCount() >= trashCount;
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        // Uncapped, e.g. 30 pickups against a target of 25 reports 30.
        return stats.getTrashPickupCount();
    }
}
