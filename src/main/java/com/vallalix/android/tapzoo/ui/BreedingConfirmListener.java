/*
 * Handles acceptance of the instant-finish prompt. It recomputes the expedite cost, then either
 * pays, records the purchase, harvests the egg and reschedules alarms, or opens a purchase offer
 * for more of that currency.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

/**
 * Confirmation to instantly finish breeding in the slot has been accepted;
 * pays for it if the player can afford it.
 */
class BreedingConfirmListener extends DismissOnceListener {
  final NurseryDialog nurseryDialog;
  final BreedingSlot slot;

  BreedingConfirmListener(NurseryDialog nurseryDialog,
		  final BreedingSlot slot) {
    this.nurseryDialog = nurseryDialog;
    this.slot = slot;
  }

  @Override
  public void onDismissed(DialogInterface dialog) {
    // Computed when the prompt is accepted, not when it opened, so the cost reflects the time
    // remaining at that moment.
    CurrencyAmount cost = nurseryDialog.expediteCostFor(slot);
    if (nurseryDialog.player.canAfford(cost)) {
      nurseryDialog.player.spend(cost);
      AnalyticsTracker.getInstance().trackInstantFinish(cost, slot);
      nurseryDialog.harvestEgg(slot);
      nurseryDialog.scheduleNotifications();
    } else {
      // The player cannot afford the cost, so nothing is spent and the egg stays in its slot.
      new PurchaseDialogBuilder(
          nurseryDialog.activity,
          "You don't have enough " + cost.getCurrency().labels.plural +
          " to instantly finish breeding. Would you like to get more " + cost.getCurrency().labels.plural + "?",
          nurseryDialog.player, nurseryDialog.boost, nurseryDialog.iapManager)
          .open();
    }
    nurseryDialog.updateInfoText();
	// Reset on both branches so another instant-finish prompt can be opened afterwards.
	nurseryDialog.confirmShowing = false;
  }
}
