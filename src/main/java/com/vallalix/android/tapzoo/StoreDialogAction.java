/*
 * DialogRunnable that builds the purchasable list from the main menu's player, currency sale and
 * billing. MainMenuLayer binds it to the coin button, not to the store button, which gets its
 * action from setStoreAction.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListActivity;

class StoreDialogAction extends DialogRunnable {
  final MainMenuLayer menu;

  StoreDialogAction(MainMenuLayer menu, ZooActivity activity) {
    super(activity);
    this.menu = menu;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new PurchasableListActivity(
        activity,
        menu.player,
        menu.currencySale,
        menu.billing);
  }
}
