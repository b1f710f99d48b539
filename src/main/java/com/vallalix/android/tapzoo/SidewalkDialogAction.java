/*
 * Creates the sidewalk list dialog from the build menu's player, tool selector, board layer and
 * close actions, together with the store purchases passed in at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.SidewalkListDialog;

/**
 * Opens the sidewalk list dialog. It is bound to the sidewalks sprite.
 */
class SidewalkDialogAction extends DialogRunnable {

  final BuildMenuLayer menu;

  final StorePurchases iapModel;

  SidewalkDialogAction(BuildMenuLayer menu, ZooActivity activity,
      StorePurchases iapModel) {
    super(activity);
    this.menu = menu;
    this.iapModel = iapModel;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // Reads the menu's fields on each call, so every new dialog gets the player and board the menu
    // holds at that moment.
    return new SidewalkListDialog(activity, menu.player,
        menu.toolSelector, menu.boardLayer, menu.createCloseAction(),
        menu.onClose, iapModel, PurchasableListDialog.EMPTY_ACTION);
  }

}
