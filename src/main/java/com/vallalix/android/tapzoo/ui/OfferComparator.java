/*
 * Orders offer animals for Collections.min: fewer owned come first, and on equal counts the
 * earlier offer end comes first.
 */
package com.vallalix.android.tapzoo.ui;

import java.util.Comparator;

import com.vallalix.android.tapzoo.model.AnimalType;

class OfferComparator implements Comparator {
  final LimitedTimeOfferDialog owner;

  OfferComparator(LimitedTimeOfferDialog limitedTimeOfferDialog) {
    owner = limitedTimeOfferDialog;
  }

  public int compareOffers(AnimalType a1, AnimalType a2) {
    int oa1 = a1.getOwnedCount();
    int oa2 = a2.getOwnedCount();
    if (oa1 == oa2) {
      return a1.getOfferEnd().compareTo(a2.getOfferEnd());
    } else {
      // Counts of 0 and 1 give -1, so the unowned animal is the smaller.
      return oa1 - oa2;
    }
  }

  @Override
  public int compare(Object object1, Object object2) {
    return compareOffers((AnimalType) object1, (AnimalType) object2);
  }
}
