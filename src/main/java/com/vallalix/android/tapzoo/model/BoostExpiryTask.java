package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.observer.ChangeListener;

/**
 * BoostExpiryTask extends AbstractTickable. On each tick, it checks
 * whether the endTime has passed and if so, notifies the listeners of a
 * change and removes itself from the WallClock.
 */
class BoostExpiryTask extends AbstractTickable {
  final TimedBoost boost;
  final long endTime;

  BoostExpiryTask(TimedBoost boost, long endTime) {
    this.boost = boost;
    this.endTime = endTime;
  }

  /**
   * Listeners are notified once, and then the task removes itself so it stops running. It removes
   * boost.expiryTask, the same instance as this task.
   */
  @Override
  protected void onTick(long dtMS) {
    if (endTime <= WallClock.getTimeInMillis()) {
      for (ChangeListener listener : boost.listeners) {
        listener.notifyChanged();
      }
      WallClock.getInstance().removeTickable(boost.expiryTask);
    }
  }
}
