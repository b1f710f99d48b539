package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Starts the crossbreed with the given animal when the dialog is confirmed.
 */
class PlaceOffspringConfirmListener extends DismissOnceListener {
  /**
   * Shares its name with the parameter of onDismissed, so this.dialog is needed there.
   */
  final CrossbreedingDialog dialog;
  final AnimalType item;

  PlaceOffspringConfirmListener(CrossbreedingDialog dialog, AnimalType item) {
    this.dialog = dialog;
    this.item = item;
  }

  /**
   * The DialogInterface passed in is the confirming dialog, not the crossbreeding dialog.
   */
  @Override
  public void onDismissed(DialogInterface dialog) {
    // Starts the crossbreed with the animal captured at construction, once the confirming dialog
    // is dismissed.
    this.dialog.beginCrossbreed(item);
  }
}
