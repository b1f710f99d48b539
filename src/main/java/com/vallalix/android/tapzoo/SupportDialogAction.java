/*
 * Opens the support structure list from the build menu, passing the menu's player, sale, tool
 * selector, board layer and close callbacks plus the stored purchase model.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.SupportStructureListDialog;

class SupportDialogAction extends DialogRunnable {

  final BuildMenuLayer menu;

  final StorePurchases iapModel;

  SupportDialogAction(BuildMenuLayer menu, ZooActivity activity,
      StorePurchases iapModel) {
    super(activity);
    this.menu = menu;
    this.iapModel = iapModel;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // Unlike StaffDialogAction, the player here is the menu's own field, read when the dialog is
    // built.
    return new SupportStructureListDialog(activity,
        menu.player, menu.currencySale, menu.toolSelector,
        menu.boardLayer, menu.createCloseAction(),
        menu.onClose, iapModel, PurchasableListDialog.EMPTY_ACTION);
  }

}
