package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Receives the animal chosen for a slot in the crossbreed interface.
 */
public interface ItemSelectionHandler {
  /**
   * Called with the animal chosen for the slot.
   */
  public void onAnimalSelected(AnimalType selection);

  /**
   * @return the animal already chosen for the other slot, or null
   */
  public AnimalType getPairedAnimal();
}
