/*
 * Bound to a speaker icon, it asks the HUD for the opposite of that icon's state.
 */
package com.vallalix.android.tapzoo;

class SoundToggleRunnable implements Runnable {

  final HudLayer owner;

  final boolean isOn;

  SoundToggleRunnable(HudLayer owner, boolean isOn) {
    this.owner = owner;
    this.isOn = isOn;
  }

  @Override
  public void run() {
    owner.toggleSound(!isOn);
  }

}
