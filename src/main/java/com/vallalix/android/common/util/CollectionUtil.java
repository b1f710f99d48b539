package com.vallalix.android.common.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filtering and mapping of collections into new lists.
 */
public class CollectionUtil {
    private CollectionUtil() {
    }

    /** A new list of the items the predicate accepts, in order. */
    public static <T> List<T> filter(Collection<T> items, Predicate<? super T> predicate) {
        // Collections2.filter gives a live view; copying it fixes the result, so later changes to
        // items do not show.
        return new ArrayList<T>(Collections2.filter(items, predicate));
    }

    /** A new list of the function applied to each item, in order. */
    public static <F, T> List<T> transform(Collection<F> items,
            Function<? super F, ? extends T> function) {
        // The transform view would reapply the function on every read; the copy applies it once
        // per item.
        return new ArrayList<T>(Collections2.transform(items, function));
    }
}
