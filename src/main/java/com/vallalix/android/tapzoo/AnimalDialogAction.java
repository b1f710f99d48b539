/*
 * Builds the animal purchase dialog for the main menu's animal button. It passes the menu's
 * player, currency sale and billing, the activity's game scene and achievements, and
 * PurchasableListDialog.EMPTY_ACTION as the last argument.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;

class AnimalDialogAction extends DialogRunnable {
  final MainMenuLayer menu;

  AnimalDialogAction(MainMenuLayer menu, ZooActivity activity) {
    super(activity);
    this.menu = menu;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new AnimalPurchaseDialog(
        activity,
        menu.player,
        menu.currencySale,
        menu.billing,
        activity.getGameScene(), activity.getAchievements(), PurchasableListDialog.EMPTY_ACTION);
  }
}
