package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.SidewalkListDialog;

/**
 * Despite its name, this opens the sidewalk list dialog. It is bound to the sidewalks sprite.
 */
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
    return new SidewalkListDialog(activity, menu.player,
        menu.toolSelector, menu.boardLayer, menu.createCloseAction(),
        menu.onClose, iapModel, PurchasableListDialog.EMPTY_ACTION);
  }

}
