/*
 * A goal met when the player's level from AchievementStats reaches the given level.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

class ReachLevelGoal extends Requirement {
    private final int level;

    public ReachLevelGoal(int level) {
        super("Reach level " + level);
        this.level = level;
    }

    @Override
    public int getTarget(AchievementStats stats) {
        // Target and count are both absolute levels, not levels gained since the achievement
        // started: at level 4 toward level 10, getCount reports 4.
        return level;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
        resumeTasks.run();
    }

    /**
     * Compares level against getLevel, and the progress shown uses that same count.
     */
    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
        return stats.getLevel() >= level;
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        return stats.getLevel();
    }
}
