/*
 * Check-in button action: a press posts a HeyzapLoadTask through the activity's postToMain rather
 * than running the check-in inline.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.controls.ButtonAction;

class CheckinAction extends ButtonAction {
  final SecondaryMenuLayer menu;

  CheckinAction(SecondaryMenuLayer menu) {
    this.menu = menu;
  }

  @Override
  public void onPress() {
    menu.activity.postToMain(new HeyzapLoadTask(this, menu.activity));
  }
}
