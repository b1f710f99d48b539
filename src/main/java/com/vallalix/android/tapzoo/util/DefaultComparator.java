package com.vallalix.android.tapzoo.util;

import java.util.Comparator;

/**
 * Treats all items as equal, so a stable sort keeps the order the list was built in.
 */
public class DefaultComparator<T> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        // With an unstable sort, the order among items is not kept.
        return 0;
    }
}
