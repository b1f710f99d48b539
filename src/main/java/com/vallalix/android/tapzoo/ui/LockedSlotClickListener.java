package com.vallalix.android.tapzoo.ui;

import android.view.View;

import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

/**
 * Defines the behavior of clicking on a breeding slot that has yet to be
 * purchased. The click results in either a dialog to get more currency or a
 * prompt for unlocking the breeding slot.
 */
class LockedSlotClickListener extends DebouncedViewClickListener {
	final NurseryDialog nurseryDialog;
	final BreedingSlot slot;
	final int index;

	LockedSlotClickListener(NurseryDialog nurseryDialog, BreedingSlot slot,
			int index) {
		this.nurseryDialog = nurseryDialog;
		this.slot = slot;
		this.index = index;
	}

	@Override
	public void onViewClick(View view) {
		CurrencyAmount cost = nurseryDialog.player.getBreedingSlotManager().getNextSlotCost();
		// If the player cannot afford it, the currency purchase dialog opens instead of the unlock
		// prompt.
		if (!nurseryDialog.player.canAfford(cost)) {
			new PurchaseDialogBuilder(nurseryDialog.activity, nurseryDialog
					.unlockLabel(cost), nurseryDialog.player,
					nurseryDialog.boost, nurseryDialog.iapManager)
					.open();
		} else {
			// The index is passed on only for analytics.
			new SlotUnlockPrompt(nurseryDialog, slot, cost, index).open();
		}
	}
}
