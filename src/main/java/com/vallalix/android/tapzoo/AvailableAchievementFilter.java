package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;

import com.vallalix.android.tapzoo.model.Achievement;

/**
 * Returns true for Achievements that are active and false otherwise.
 */
final class AvailableAchievementFilter implements Predicate<Achievement> {
    @Override
    public boolean apply(Achievement input) {
      return isActiveAchievement(input);
    }

    public boolean isActiveAchievement(Achievement achievement) {
      return achievement.isActive();
    }
}
