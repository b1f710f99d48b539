package com.vallalix.android.tapzoo.model;

/**
 * Refreshes achievements on a player change only when player stats have moved since the last
 * refresh.
 */
class LevelChangeWatcher implements Observer {
    final AchievementManager owner;

    // A snapshot of the stats at the last time they were used to refresh achievements
    private int level;
    private int consecutiveDays;
    private int trashPickupCount;
    private boolean allTutorialsDone;

    LevelChangeWatcher(AchievementManager owner) {
        this.owner = owner;
        snapshot();
    }

    /**
     * Level, days and trash pickups only count as changed when they rise; the tutorial flag counts
     * on any change.
     */
    private boolean hasChanged() {
        return owner.player.getLevel() > level
                || owner.player.getConsecutiveDays() > consecutiveDays
                || owner.player.getTrashPickupCount() > trashPickupCount
                || owner.player.isAllTutorialsDone() != allTutorialsDone;
    }

    private void snapshot() {
        level = owner.player.getLevel();
        consecutiveDays = owner.player.getConsecutiveDays();
        trashPickupCount = owner.player.getTrashPickupCount();
        allTutorialsDone = owner.player.isAllTutorialsDone();
    }

    @Override
    public void onChanged() {
        if (hasChanged()) {
            // The snapshot is taken after the refresh, so a change seen during refresh is not
            // lost.
            owner.refresh();
            snapshot();
        }
    }
}
