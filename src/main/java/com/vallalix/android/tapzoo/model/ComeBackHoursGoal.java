/*
 * A waiting goal timed in whole hours on WallClock from the start time stored on the achievement
 * record.
 */
package com.vallalix.android.tapzoo.model;

class ComeBackHoursGoal extends Requirement {
    private final int waitHours;

    public ComeBackHoursGoal(int waitHours) {
        super("Come back in " + waitHours + " hours");
        this.waitHours = waitHours;
    }

    private int elapsedHours(Achievement received) {
        // Integer division truncates, so 5,399,999 ms since start counts as 1 hour and only
        // 7,200,000 ms counts as 2.
        return (int) ((WallClock.getTimeInMillis() - received.getStartTime()) / (1000 * 3600));
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return waitHours;
    }

    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
        // A completed record counts as met regardless of time; otherwise the record must be active
        // and the full wait elapsed.
        return received.isComplete()
                || (received.isActive() && (elapsedHours(received) >= getTarget(stats)));
    }

    @Override
    protected int getCount(AchievementStats stats, Achievement received) {
        return Math.min(waitHours, elapsedHours(received));
    }

    @Override
    public boolean isNotMet(AchievementStats stats, Achievement received) {
        return false;
    }
}
