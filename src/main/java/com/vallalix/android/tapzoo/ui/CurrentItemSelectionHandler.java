/*
 * Selection handler for the second slot: a chosen animal becomes the dialog's right animal, and
 * the dialog's current left selection is reported as the paired animal.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Handles selection of the second animal.
 */
class CurrentItemSelectionHandler implements ItemSelectionHandler {
  final CrossbreedingDialog dialog;

  CurrentItemSelectionHandler(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimalSelected(AnimalType selection) {
    dialog.setRightAnimal(selection);
  }

  @Override
  public AnimalType getPairedAnimal() {
    return dialog.selectedLeft;
  }
}
