package com.vallalix.android.tapzoo.model;

/**
 * Called after any change notified by PlayerState.
 */
public interface Observer {
  /**
   * Called when the observed state has changed.
   */
  void onChanged();
}
