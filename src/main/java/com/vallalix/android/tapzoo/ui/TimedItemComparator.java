/*
 * Orders shop items by price currency first, the higher currency ordinal coming first, then by
 * price amount, lowest first.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.ShopItem;

import java.util.Comparator;

public class TimedItemComparator<T extends ShopItem> implements Comparator<T> {
    public int compareItems(final T lhs, final T rhs) {
        int result = 0;
        if (lhs.getPriceCurrency() != rhs.getPriceCurrency()) {
            // Reversed order: lhs ordinal 2 against rhs ordinal 0 gives 0 - 2 = -2, so lhs sorts
            // first.
            result = rhs.getPriceCurrency().ordinal() -
                    lhs.getPriceCurrency().ordinal();
        } else {
            final long difference = lhs.getPriceAmount() - rhs.getPriceAmount();
            // Only the sign of the long difference is kept, so a large gap is not cut down to a
            // wrong int.
            result = difference > 0 ? 1 : (difference < 0
                    ? -1 : 0);
        }
        return result;
    }

    @Override
    public int compare(final T lhs, final T rhs) {
        return compareItems(lhs, rhs);
    }
}
