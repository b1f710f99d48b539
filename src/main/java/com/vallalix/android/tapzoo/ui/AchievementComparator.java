/*
 * Orders achievements for the sorted achievement lists. Unlockable ones come first, and within
 * each group higher priority sorts first.
 */
package com.vallalix.android.tapzoo.ui;

import java.util.Comparator;

import com.vallalix.android.tapzoo.model.Achievement;

public class AchievementComparator implements Comparator {

    public int compareItems(Achievement a1, Achievement a2) {
        if (a1.isUnlockable() == a2.isUnlockable()) {
            // High priority first
            return a2.getPriority() - a1.getPriority();
        }
        // Reached only when exactly one of the two is unlockable. For example, an unlockable a1
        // returns -1 and sorts ahead of a2.
        return a1.isUnlockable() ? -1 : 1;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareItems((Achievement) item1, (Achievement) item2);
    }

}
