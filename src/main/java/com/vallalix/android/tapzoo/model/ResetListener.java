package com.vallalix.android.tapzoo.model;

/**
 * Implementations are called after an achievement is added or removed.
 */
public interface ResetListener {
  /**
   * This is called when the Achievements in the {@code PlayerState} have changed
   */
  void onReset();
}
