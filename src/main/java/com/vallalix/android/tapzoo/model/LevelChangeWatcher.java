package com.vallalix.android.tapzoo.model;

/**
 * Refreshes achievements on a tick only when player stats have moved since the last refresh.
 */
class LevelChangeWatcher implements Observer {
    final AchievementManager owner;

    // A snapshot of the stats at the last time they were used to refresh achievements
    private int level;
    private int experience;
    private int money;
    private boolean offersEnabled;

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
                || owner.player.getConsecutiveDays() > experience
                || owner.player.getTrashPickupCount() > money
                || owner.player.isAllTutorialsDone() != offersEnabled;
    }

    private void snapshot() {
        level = owner.player.getLevel();
        experience = owner.player.getConsecutiveDays();
        money = owner.player.getTrashPickupCount();
        offersEnabled = owner.player.isAllTutorialsDone();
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
