package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.Achievement;

/**
 * Holds predicates that can be applied to a set of objects to filter out
 * objects matching particular states.
 *
 * For example:
 *
 * Collection<Achievement> achievements;
 * List<Achievement> unlockableAchievements = Lists.newArrayList(Collections2.filter(achievements, ItemPredicates.unlockable));
 */
public abstract class ItemPredicates {
    /**
     * These are shared stateless filters meant for Guava collection filtering.
     */
    public static final Predicate<Achievement> unlockable = new EnabledPredicate();
    public static final Predicate<Achievement> hidden = new ActivePredicate();
    public static final Predicate<Achievement> available = new AvailableAchievementFilter();
    public static final Predicate<Achievement> completed = new CompletedAchievementFilter();
}
