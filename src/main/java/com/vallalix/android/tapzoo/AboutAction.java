/*
 * On press, hands an AboutDialogAction to the activity's postToMain instead of building the dialog
 * inside the touch callback.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.controls.ButtonAction;

class AboutAction extends ButtonAction {
  final SecondaryMenuLayer menu;

  AboutAction(SecondaryMenuLayer menu) {
    this.menu = menu;
  }

  @Override
  public void onPress() {
    menu.activity.postToMain(new AboutDialogAction(this, menu.activity));
  }
}
