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
 * List<Achievement> activeAchievements = Lists.newArrayList(Collections2.filter(achievements, ItemPredicates.enabled));
 */
public abstract class ItemPredicates {
    /**
     * These are shared stateless filters meant for Guava collection filtering.
     */
    public static final Predicate<Achievement> enabled = new EnabledPredicate();
    public static final Predicate<Achievement> active = new ActivePredicate();
    public static final Predicate<Achievement> available = new AvailableAchievementFilter();
    public static final Predicate<Achievement> completed = new CompletedAchievementFilter();
}
