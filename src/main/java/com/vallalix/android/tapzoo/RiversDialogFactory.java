package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.model.RiversView;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.DialogRunnable;

/**
 * Builds the rivers view as a dialog with the build menu's close action, closing through the
 * menu's onClose callback.
 */
class RiversDialogFactory extends DialogRunnable {

  final BuildMenuLayer menu;

  RiversDialogFactory(BuildMenuLayer menu, ZooActivity activity) {
    super(activity);
    this.menu = menu;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // The close action is made on each call, so every dialog reflects the menu state at creation
    // time.
    return new RiversView(activity, menu.createCloseAction(),
        menu.onClose, PurchasableListDialog.EMPTY_ACTION);
  }
}
