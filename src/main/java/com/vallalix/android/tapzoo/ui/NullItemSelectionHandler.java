/*
 * Selection handler for the first slot: the chosen animal becomes the left one, and then the right
 * selector is bound. No other slot is chosen yet, so it reports null as the paired animal.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Handles selection of the first animal.
 */
class NullItemSelectionHandler implements ItemSelectionHandler {
  final CrossbreedingDialog dialog;

  NullItemSelectionHandler(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimalSelected(AnimalType selection) {
    dialog.setLeftAnimal(selection);
    dialog.bindRightSelector();
  }

  @Override
  public AnimalType getPairedAnimal() {
    return null;
  }
}
