/*
 * A goal met once the player has bred at least count animals of the named species, counted through
 * AchievementStats, with the nursery dialog as the place to act on it.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.NurseryDialog;

class BreedGoal extends Requirement {
    private final String speciesName;
    private final int count;

    public BreedGoal(String speciesName, int count) {
        super("Breed " + describeCount(speciesName, count));
        this.speciesName = speciesName;
        this.count = count;
    }

    /**
     * The target count doubles as the progress denominator used by
     * AchievementDefinition.getPercentComplete.
     */
    @Override
    public int getTarget(AchievementStats stats) {
        return count;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
        // Passes resumeTasks through to the nursery dialog rather than running it here.
        NurseryDialog dialog = new NurseryDialog(activity,
                activity.getPlayer(),
                activity.getGameGrid(),
                activity.getCurrencySale(),
                activity.getPurchases(),
                activity.getGameScene(), activity.getAchievements(), resumeTasks);
        dialog.show();
    }

    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
         return stats.getBredCount(speciesName) >= count;
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        // Not capped at count, so breeding 7 toward a target of 5 reports 7.
        return stats.getBredCount(speciesName);
    }
}
