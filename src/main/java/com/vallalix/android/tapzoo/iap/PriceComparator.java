/*
 * Orders IapProducts by ascending price in cents for IapProduct.cheapest. Both arguments are cast,
 * so any object that is not an IapProduct throws ClassCastException.
 */
package com.vallalix.android.tapzoo.iap;

import java.util.Comparator;

/**
 * Can compare two IapProducts by price.
 */
final class PriceComparator implements Comparator {
    public int comparePrice(IapProduct first, IapProduct second) {
        return first.price - second.price;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePrice((IapProduct) o1, (IapProduct) o2);
    }
}
