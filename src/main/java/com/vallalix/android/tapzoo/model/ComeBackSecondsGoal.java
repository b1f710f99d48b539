/*
 * A waiting goal timed in whole seconds on WallClock from the start time stored on the achievement
 * record.
 */
package com.vallalix.android.tapzoo.model;

class ComeBackSecondsGoal extends Requirement {
    private final int waitSeconds;

    public ComeBackSecondsGoal(int waitSeconds) {
        super("Come back in " + waitSeconds + " seconds");
        this.waitSeconds = waitSeconds;
    }

    private int elapsedSeconds(Achievement received) {
        // Truncated division: 2,999 ms elapsed counts as 2 seconds.
        return (int) ((WallClock.getTimeInMillis() - received
                .getStartTime()) / 1000);
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return waitSeconds;
    }

    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
        return received.isComplete()
                || (received.isActive() && elapsedSeconds(received) >= getTarget(stats));
    }

    @Override
    protected int getCount(AchievementStats stats, Achievement received) {
        // Capped at waitSeconds so progress never exceeds the target, e.g. 90 seconds elapsed
        // against a 60-second wait reports 60.
        return Math.min(waitSeconds, elapsedSeconds(received));
    }
}
