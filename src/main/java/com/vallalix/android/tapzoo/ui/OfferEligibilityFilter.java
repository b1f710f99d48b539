package com.vallalix.android.tapzoo.ui;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Guava predicate that keeps offers that are active, unlocked at the player's level, and owned or
 * stacked fewer than twice.
 */
class OfferEligibilityFilter implements Predicate {
  final LimitedTimeOfferDialog owner;

  OfferEligibilityFilter(LimitedTimeOfferDialog limitedTimeOfferDialog) {
    owner = limitedTimeOfferDialog;
  }

  @Override
  public boolean apply(Object input) {
    return isEligible((AnimalType) input);
  }

  public boolean isEligible(AnimalType animal) {
    GameGrid grid = owner.activity.getGameGrid();
    Logger.d("LTO", "Player level: " + owner.activity.getPlayer().getLevel() + " Animal: " + animal.getName() + " Required level: " + animal.getRequiredLevel());
    return animal.isOfferActive() &&
        owner.activity.getPlayer().getLevel() >= animal.getRequiredLevel() &&
    // eligible if the animal is not on the grid or fewer than two
    // of it are stacked there
    (!grid.hasCage(animal) || grid.findCage(animal).getAnimalCount() < 2) &&
    // and the player owns fewer than two of this type
       animal.getOwnedCount() < 2;
  }
}
