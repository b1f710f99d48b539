package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.TreesDialog;

/**
 * Builds the trees dialog, passing the store purchase handler so the dialog can start purchases.
 */
class TreesDialogFactory extends DialogRunnable {

  final BuildMenuLayer menu;
  final StorePurchases purchaseHandler;

  TreesDialogFactory(BuildMenuLayer menu, ZooActivity activity, StorePurchases purchaseHandler) {
    super(activity);
    this.menu = menu;
    this.purchaseHandler = purchaseHandler;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // Player, sale, tools, board and close action are read from the build menu on each call, so the
    // dialog sees their values at creation time.
    return new TreesDialog(activity, menu.player, menu.currencySale,
        purchaseHandler, menu.onClose, menu.createCloseAction(),
        menu.toolSelector, menu.boardLayer, PurchasableListDialog.EMPTY_ACTION);
  }
}
