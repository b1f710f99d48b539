/*
 * Opens the staff list dialog from the build menu, taking the sale and both close callbacks from
 * the menu and passing an empty action as the last argument.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.StaffListDialog;

class StaffDialogAction extends DialogRunnable {

  final BuildMenuLayer menu;

  final StorePurchases iapModel;

  StaffDialogAction(BuildMenuLayer menu, ZooActivity activity,
        StorePurchases iapModel) {
    super(activity);
    this.menu = menu;
    this.iapModel = iapModel;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // The player and spawner come from the activity's game controller when the dialog is built,
    // not from the menu's player field.
    return new StaffListDialog(activity,
        activity.getGameController().getPlayer(), menu.currencySale, activity
            .getGameController().getSpawner(), iapModel, menu.createCloseAction(),
            menu.onClose, PurchasableListDialog.EMPTY_ACTION);
  }

}
