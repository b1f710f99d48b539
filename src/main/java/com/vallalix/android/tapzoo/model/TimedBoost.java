package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.observer.ChangeListener;

import java.util.HashSet;
import java.util.Set;

/**
 * A boost that lasts until a given end time. Creating a timed boost with a
 * positive duration adds a BoostExpiryTask to the WallClock, which notifies
 * the listeners once the end time has passed.
 */
public class TimedBoost {
  Set<ChangeListener> listeners = new HashSet<ChangeListener>();
  private int duration;
  private long endTime;
  AbstractTickable expiryTask;

  /**
   * A boost with a duration of 0 or less never schedules expiry and never becomes active.
   */
  public TimedBoost(int duration, long endTime) {
    this.duration = duration;
    this.endTime = endTime;
    if (duration > 0) {
      expiryTask = new BoostExpiryTask(this, endTime);
      WallClock.getInstance().addGlTickable(expiryTask);
    }
  }

  private boolean isNotExpired() {
    // An endTime of 0 means the boost does not expire.
    return endTime == 0 || WallClock.getTimeInMillis() < endTime;
  }

  public void addListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public boolean isActive() {
    return duration > 0 && isNotExpired();
  }

  public int getDuration() {
    return duration;
  }
}
