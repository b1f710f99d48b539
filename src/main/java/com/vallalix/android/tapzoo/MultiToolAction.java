package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.controls.ButtonAction;
import com.vallalix.android.tapzoo.touch.PointerMode;

/**
 * Switches the tool selector to MULTI mode, then closes the menu.
 */
class MultiToolAction extends ButtonAction {
  final MainMenuLayer menu;

  MultiToolAction(MainMenuLayer menu) {
    this.menu = menu;
  }

  @Override
  public void onPress() {
    menu.toolSelector
        .applyAction(PointerMode.MULTI);
    menu.createCloseAction().run();
  }
}
