/*
 * Wall-clock tickable that refreshes the offer's countdown label on every tick; that refresh can
 * dismiss the dialog once the time runs out.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AbstractTickable;

class OfferTimerListener extends AbstractTickable {

  final LimitedTimeOfferDialog owner;

  OfferTimerListener(LimitedTimeOfferDialog limitedTimeOfferDialog) {
    super();
    owner = limitedTimeOfferDialog;
  }

  @Override
  protected void onTick(long millisDelta) {
    owner.refreshTimeRemaining();
  }
}
