package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.vallalix.android.tapzoo.model.BreedingSlot;

/**
 * A slot can be in 3 basic states: either you own it and have an egg(ready or
 * not), you own it and it's empty, or you haven't bought that slot (it's
 * locked).
 * 
 * This class pops open the breeding picker for an empty slot.
 */
class SlotClickListener extends DebouncedViewClickListener {
	final NurseryDialog nurseryDialog;
	final FrameLayout layout;
	final BreedingSlot slot;

	SlotClickListener(NurseryDialog nurseryDialog,
			FrameLayout clicker, BreedingSlot slot) {
		this.nurseryDialog = nurseryDialog;
		this.layout = clicker;
		this.slot = slot;
	}

	@Override
	public void onViewClick(View view) {
		// The choice comes back through PlaceholderSelectionListener, which fills this listener's
		// layout and slot.
		nurseryDialog.openEggPicker(new PlaceholderSelectionListener(this));
	}
}
