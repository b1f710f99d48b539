/*
 * Callback interface for achievement events: a start, a completion, a reset and a general update.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Listener for achievement changes.
 */
public interface AchievementListener {
    void onAchievementStarted(Achievement achievement);

    void onAchievementCompleted(Achievement achievement);

    void onReset();

    void onUpdate();
}
