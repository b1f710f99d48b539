/*
 * Matches achievements whose isHidden() returns true, for use as a Guava predicate.
 */
package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.Achievement;

final class ActivePredicate implements Predicate<Achievement> {

    @Override
    public boolean apply(Achievement achievement) {
        return achievement.isHidden();
    }

}
