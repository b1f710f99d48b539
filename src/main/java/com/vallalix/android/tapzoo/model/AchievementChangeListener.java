/*
 * Turns any change notification it observes, such as one from a watched cage, into a manager
 * refresh.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.observer.ChangeListener;

class AchievementChangeListener implements ChangeListener {
  final AchievementManager manager;

  AchievementChangeListener(AchievementManager manager) {
    this.manager = manager;
  }

  @Override
  public void notifyChanged() {
    manager.refresh();
  }
}
