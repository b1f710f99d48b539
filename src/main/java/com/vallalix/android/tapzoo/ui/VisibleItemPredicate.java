package com.vallalix.android.tapzoo.ui;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.Structure;

/**
 * Predicate to test whether an item should be visible.
 */
public class VisibleItemPredicate implements Predicate {

  private AchievementManager visibilityChecker;

  public VisibleItemPredicate(AchievementManager visibilityChecker) {
    this.visibilityChecker = visibilityChecker;
  }

  @Override
  public boolean apply(Object input) {
	  // Any input that is not a Structure throws ClassCastException.
	  return isVisible((Structure) input);
  }

  /**
   * An item should be visible if it is purchasable and, where it needs
   * unlocking, has been unlocked.
   */
  public boolean isVisible(Structure structure) {
    // An item must always be purchasable; if it is locked it must also be completed in the
    // achievement manager.
    return (!structure.isLocked() || visibilityChecker
        .isUnlocked(structure)) && structure.isPurchaseable();
  }
}
