package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.ResultListener;
import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Receives the animal chosen in the breeding screen.
 */
class PlaceholderSelectionListener implements ResultListener {
	final SlotClickListener parent;

	PlaceholderSelectionListener(SlotClickListener clicker) {
		this.parent = clicker;
	}

	@Override
	public void onResult(AnimalType result) {
		// with a new breeding animal chosen, we display that breeding
		// animal in the space of the designated breeding slot.
		parent.layout.removeAllViews();
		// Starts the countdown for the chosen animal, because the slot is still empty at this
		// point.
		parent.nurseryDialog.showHatchingEgg(parent.slot, parent.layout, result);
	}
}
