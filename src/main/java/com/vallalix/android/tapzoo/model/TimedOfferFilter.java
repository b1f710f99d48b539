/*
 * Guava predicate used by AnimalTypeCatalog.getOfferAnimals that keeps animal types with both
 * offer dates set; apply casts its argument, so it accepts only AnimalType values.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;

class TimedOfferFilter implements Predicate {
    final AnimalTypeCatalog catalog;

    TimedOfferFilter(AnimalTypeCatalog catalog) {
        this.catalog = catalog;
    }
    @Override
    public boolean apply(Object that) {
        return hasOffer((AnimalType) that);
    }

    public boolean hasOffer(AnimalType type) {
        return type.hasOffer();
    }
}
