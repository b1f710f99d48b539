/*
 * Shows the limited-time offer dialog for one requested animal type on the activity given first;
 * the second activity argument goes only to the base task.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.ui.LimitedTimeOfferDialog;

class LimitedTimeOfferTask extends ActivityTask {
  final ZooActivity activity;
  final AnimalType request;

  LimitedTimeOfferTask(ZooActivity activity, ZooActivity zooActivity,
      AnimalType request) {
    super(zooActivity);
    this.activity = activity;
    this.request = request;
  }

  @Override
  protected void doRun() {
    new LimitedTimeOfferDialog(activity).showOffer(request);
  }
}
