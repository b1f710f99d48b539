package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.ItemPickerDialog;

/**
 * Builds the item picker with the build menu's close action, closing through the menu's onClose
 * callback and drawing on the activity's inventory.
 */
class ItemPickerDialogFactory extends DialogRunnable {

  final BuildMenuLayer menu;

  ItemPickerDialogFactory(BuildMenuLayer menu, ZooActivity activity) {
    super(activity);
    this.menu = menu;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // A new dialog is built on each call, so the close action is made when the dialog is created,
    // not when the factory is.
    return new ItemPickerDialog(activity, menu.createCloseAction(),
        menu.onClose, activity
            .getAchievements(), PurchasableListDialog.EMPTY_ACTION);
  }
}
