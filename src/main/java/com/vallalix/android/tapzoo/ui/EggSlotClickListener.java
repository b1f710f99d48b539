package com.vallalix.android.tapzoo.ui;

import android.view.View;

import com.vallalix.android.tapzoo.model.BreedingSlot;

/**
 * A breeding slot was touched/clicked.
 * 
 * This action can result in harvesting the egg, initiating an expedite purchase, or
 * nothing if the slot holds no egg.
 */
class EggSlotClickListener extends DebouncedViewClickListener {
	final NurseryDialog nurseryDialog;
	/**
	 * The slot is fixed at construction, so every click acts on this one slot.
	 */
	final BreedingSlot slot;

	EggSlotClickListener(NurseryDialog nurseryDialog,
			final BreedingSlot slot) {
		this.nurseryDialog = nurseryDialog;
		this.slot = slot;
	}

	@Override
	public void onViewClick(View view) {
		// Clicks on an empty slot change nothing except the info text.
		if (slot.hasItem()) {
			if (slot.isReady()) {
				nurseryDialog.harvestEgg(slot);
			} else {
				// If the egg is not ready, the player is asked to pay to finish it instantly.
				nurseryDialog.confirmInstantFinish(slot);
			}
		}
		// Runs on every click, after any harvest or offer, so the text reflects the slot's state
		// at that point.
		nurseryDialog.updateInfoText();
	}
}
