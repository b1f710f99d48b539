/*
 * Comparator that rates every pair of animals equal, so a list sorted with it gets no order from
 * the comparator; the owner dialog passed in is only stored.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AnimalType;

import java.util.Comparator;

/**
 * Comparator that judges all objects (items) comparing equal.
 *
 */
class UnorderedComparator implements Comparator<AnimalType> {
    final CrossbreedSelectionDialog owner;

    UnorderedComparator(final CrossbreedSelectionDialog owner) {
        this.owner = owner;
    }

    public int compareItems(final AnimalType lhs,
            final AnimalType rhs) {
        // Always zero, whatever the two animals are, including null.
        return 0;
    }

    @Override
    public int compare(final AnimalType lhs, final AnimalType rhs) {
        return compareItems(lhs, rhs);
    }
}
