package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.WallsDialog;

/**
 * Builds the walls dialog over the build menu's current view, closing through the menu's onClose
 * callback.
 */
class WallsDialogFactory extends DialogRunnable {

  final BuildMenuLayer zoo;

  WallsDialogFactory(BuildMenuLayer zoo, ZooActivity activity) {
    super(activity);
    this.zoo = zoo;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // The current view is read on each call, so every dialog reflects the menu state at creation
    // time.
    return new WallsDialog(activity, zoo.createCloseAction(),
        zoo.onClose, PurchasableListDialog.EMPTY_ACTION);
  }
}
