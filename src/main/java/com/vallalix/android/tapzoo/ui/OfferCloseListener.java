/*
 * Close-button handler that dismisses the offer dialog, whose onStop then stops the timer and
 * clears the flag.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class OfferCloseListener implements View.OnClickListener {
  final LimitedTimeOfferDialog owner;

  OfferCloseListener(LimitedTimeOfferDialog limitedTimeOfferDialog) {
    owner = limitedTimeOfferDialog;
  }

  @Override
  public void onClick(View v) {
    owner.dismiss();
  }
}
