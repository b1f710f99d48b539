/*
 * Finishes a crossbreed for the dialog. Whether the breed is confirmed into a cage or simply
 * completed, the same step clears the crossbreed slot and adds the resulting animal type's
 * experience reward to the data store.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.scene.GameScene;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Handles the result of a crossbreed dialog.
 */
class CrossbreedResultHandler extends BreedActionHandler {
  final CrossbreedingDialog dialog;

  CrossbreedResultHandler(CrossbreedingDialog dialog, GameScene scene) {
    super(scene);
    this.dialog = dialog;
  }

  private void applyCrossbreedResult(AnimalType result) {
    dialog.getCrossbreedSlot().clearItem();
    dialog.dataStore.addExperience(result.getExpReward());
  }

  @Override
  protected void onBreedConfirmed(AnimalType result, AnimalCage cage) {
    applyCrossbreedResult(result);
  }

  @Override
  protected void onBreedCompleted(AnimalType result) {
    applyCrossbreedResult(result);
  }
}
