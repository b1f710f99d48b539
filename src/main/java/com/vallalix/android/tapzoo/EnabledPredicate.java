/*
 * Guava predicate that accepts an achievement exactly when the achievement reports itself
 * unlockable; apply and isUnlockable give the same answer.
 */
package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;

import com.vallalix.android.tapzoo.model.Achievement;

final class EnabledPredicate implements Predicate<Achievement> {
  public boolean isUnlockable(Achievement input) {
    return input.isUnlockable();
  }

  @Override
  public boolean apply(Achievement input) {
    return isUnlockable(input);
  }
}
