package com.vallalix.android.tapzoo;

/**
 * Used by bindSideIcon to replace the icon slot action.
 */
class ReturnToMapRunnable implements Runnable {

  final HudLayer owner;

  ReturnToMapRunnable(HudLayer owner) {
    this.owner = owner;
  }

  @Override
  public void run() { owner.returnToMap(); }

}
