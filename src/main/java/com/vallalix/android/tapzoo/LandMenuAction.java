/*
 * Opens the land upgrade dialog from the build menu, reading the menu's player, sale, close
 * callbacks and purchase model, and the activity's game grid, each time a dialog is built.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.LandUpgradeDialog;

class LandMenuAction extends DialogRunnable {

  final BuildMenuLayer menu;

  LandMenuAction(BuildMenuLayer menu, ZooActivity activity) {
    super(activity);
    this.menu = menu;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new LandUpgradeDialog(activity, menu.player,
        activity.getGameGrid(), menu.currencySale, menu.onClose,
        menu.createCloseAction(), null, menu.iapModel);
  }

}
