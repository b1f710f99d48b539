package com.vallalix.android.tapzoo.model;

/**
 * Implementations are called after a boat is added or removed.
 */
public interface ResetListener {
  /**
   * This is called when the boats in the {@code PlayerState} have changed
   */
  void onReset();
}
