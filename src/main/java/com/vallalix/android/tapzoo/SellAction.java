package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.controls.ButtonAction;
import com.vallalix.android.tapzoo.touch.PointerMode;

/**
 * Enters SELL mode, closes this menu, then runs the caller's completion callback.
 */
class SellAction extends ButtonAction {
  final SecondaryMenuLayer menu;

  SellAction(SecondaryMenuLayer menu) {
    this.menu = menu;
  }

  @Override
  public void onPress() {
    menu.toolSelector.applyAction(PointerMode.SELL);
    menu.createCloseAction().run();
    menu.onDone.run();
  }
}
