/*
 * A goal counting land expansions as the distance between the player's current map id and the map
 * id stored on the achievement record, opening the land upgrade dialog as its action.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.LandUpgradeDialog;

class ExpandLandGoal extends Requirement {
    private final int times;

    public ExpandLandGoal(int times) {
        // Plural only for counts other than 1: "Expand land 1 time" but "Expand land 3 times".
        super("Expand land " + times + " time" + (times == 1 ? "" : "s"));
        this.times = times;
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return times;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
        LandUpgradeDialog dialog = new LandUpgradeDialog(activity,
                activity.getPlayer(),
                activity.getGameGrid(),
                activity.getCurrencySale(),
                Requirement.createStartRunnable(activity),
                Requirement.createFinishRunnable(activity),
                resumeTasks,
                activity.getPurchases());
        dialog.show();
    }

    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
        return getCount(stats, received) >= times;
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        // Starting on map 2 and now on map 5 gives 3, enough for a target of 3.
        return stats.getMapId() - received.getMapId();
    }
}
