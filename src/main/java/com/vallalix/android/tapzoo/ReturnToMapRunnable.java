package com.vallalix.android.tapzoo;

/**
 * Used by bindSideIcon to replace the sale action on the icon slot.
 */
class ReturnToMapRunnable implements Runnable {

  final HudLayer owner;

  ReturnToMapRunnable(HudLayer owner) {
    this.owner = owner;
  }

  @Override
  public void run() { owner.returnToMap(); }

}
