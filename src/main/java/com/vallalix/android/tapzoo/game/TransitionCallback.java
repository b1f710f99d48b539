package com.vallalix.android.tapzoo.game;

/**
 * Called when the scene's transition to a changed map happens.
 */
public interface TransitionCallback {
  /**
   * Takes no arguments, so an implementation must hold whatever it needs.
   */
  void onTransition();
}
