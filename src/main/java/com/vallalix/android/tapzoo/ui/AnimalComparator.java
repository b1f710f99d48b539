/*
 * Orders animal types for a shop list according to the player's state.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.Comparator;

/**
 * Sorts animals not yet purchased first, then by price currency (higher ordinal first), then by price
 */
public class AnimalComparator implements Comparator<Object> {
    private final PlayerState data;

    public AnimalComparator(PlayerState data) {
        this.data = data;
    }

    public int compareItems(AnimalType animal1, AnimalType animal2) {
        // Animals not locked for the player come before locked ones; a pair that is both locked or
        // both unlocked falls through to the next rule.
        if (!animal1.isLockedFor(data) && animal2.isLockedFor(data)) return -1;
        if (animal1.isLockedFor(data) && !animal2.isLockedFor(data)) return 1;
        if (animal1.getPriceCurrency().ordinal() != animal2.getPriceCurrency().ordinal()) {
            // Higher currency ordinal comes first: ordinals 2 and 0 give 0 - 2 = -2, so the first
            // animal sorts earlier.
            return animal2.getPriceCurrency().ordinal() - animal1.getPriceCurrency().ordinal();
        }
        long diff = animal1.getPriceAmount() - animal2.getPriceAmount();
        // Price ascending; the long difference is reduced to its sign rather than cast to int,
        // because the cast could overflow and flip the sign.
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Every element must be an AnimalType; anything else throws ClassCastException.
        return compareItems((AnimalType) object1, (AnimalType) object2);
    }
}
