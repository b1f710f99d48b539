/*
 * Main-thread task carrying the offer chosen in showBestOffer. Running it calls showOffer, which
 * still drops the offer if one is already showing or the player's level is too low.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.ActivityTask;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalType;

class ShowOfferTask extends ActivityTask {
  final LimitedTimeOfferDialog owner;
  final AnimalType offer;

  ShowOfferTask(LimitedTimeOfferDialog limitedTimeOfferDialog,
      ZooActivity activity, AnimalType animalType) {
    super(activity);
    owner = limitedTimeOfferDialog;
    offer = animalType;
  }

  @Override
  public void doRun() {
    owner.showOffer(offer);
  }
}
