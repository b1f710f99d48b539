/*
 * Move button: it sets the pointer to MOVE mode, closes the secondary menu, and then runs the
 * menu's onDone callback, in that order.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.controls.ButtonAction;
import com.vallalix.android.tapzoo.touch.PointerMode;

class MoveAction extends ButtonAction {
  final SecondaryMenuLayer menu;

  MoveAction(SecondaryMenuLayer menu) {
    this.menu = menu;
  }

  @Override
  public void onPress() {
    menu.toolSelector.applyAction(PointerMode.MOVE);
    menu.createCloseAction().run();
    menu.onDone.run();
  }
}
