/*
 * A goal met by logging on for count consecutive days, read from the consecutive-day counter in
 * AchievementStats.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

class LogOnGoal extends Requirement {
    private final int count;

    public LogOnGoal(int count) {
        super("Log on " + count + " consecutive days");
        this.count = count;
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return count;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
    }

    /**
     * Met when getConsecutiveDays reaches count.
     */
    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
         return stats.getConsecutiveDays() >= count;
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        // Not capped at count, so 9 days against a 7-day target reports 9.
        return stats.getConsecutiveDays();
    }
}
