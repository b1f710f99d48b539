/*
 * Guava predicate that accepts only achievements whose isComplete is true; apply just delegates,
 * so it can be passed to filtering utilities.
 */
package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;

import com.vallalix.android.tapzoo.model.Achievement;

final class CompletedAchievementFilter implements Predicate<Achievement> {
    @Override
    public boolean apply(Achievement input) {
      return isCompleteAchievement(input);
    }

    public boolean isCompleteAchievement(Achievement achievement) {
      return achievement.isComplete();
    }
}
