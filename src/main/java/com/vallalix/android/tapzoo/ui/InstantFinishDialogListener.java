/*
 * After the dialog it listens to is dismissed, recomputes the expedite cost and checks it against
 * the data store. If the cost is affordable, the crossbreeding dialog runs its GL-thread step.
 * Otherwise a purchase prompt opens that names the cost's currency in the plural and offers more.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.CurrencyAmount;

/**
 * Attempts to complete crossbreeding instantly after dismissing the dialog.
 */
class InstantFinishDialogListener extends DismissOnceListener {
  final CrossbreedingDialog dialog;

  InstantFinishDialogListener(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismissed(DialogInterface alertDialog) {
    CurrencyAmount cost = dialog.computeExpediteCost();
    if (dialog.dataStore.canAfford(cost)) {
      dialog.runOnGlThread();
    } else {
      new PurchaseDialogBuilder(dialog.activity, "You don't have enough "
          + cost.getCurrency().labels.pluralName
          + " to instantly finish crossbreeding. Would you like to get more "
          + cost.getCurrency().labels.pluralName + "?", dialog.dataStore,
          dialog.boost, dialog.iapManager).open();
    }
  }
}
