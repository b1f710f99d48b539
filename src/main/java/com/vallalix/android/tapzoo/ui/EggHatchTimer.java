package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.WallClock;

/**
 * This timer updates the display of the breeding slot on each "tick" until it is ready and
 * then stops itself.
 */
class EggHatchTimer extends AbstractTickable {
	final NurseryDialog nurseryDialog;
	final BreedingSlot slot;
	final TextView timerText;
	final FrameLayout layout;

	EggHatchTimer(NurseryDialog nurseryDialog,
			BreedingSlot breedingSlot, TextView timeLeft,
			FrameLayout layout) {
		this.nurseryDialog = nurseryDialog;
		this.slot = breedingSlot;
		this.timerText = timeLeft;
		this.layout = layout;
	}

	@Override
	protected void onTick(long time) {
		// When the slot is emptied, the timer only refreshes the info text and keeps ticking until
		// onStop removes it.
		if (slot.hasItem()) {
			if (slot.isReady()) {
				// hide the timer
				timerText.setVisibility(View.INVISIBLE);
				// find the place holder image and make it visible
				ImageView placeholder = (ImageView) layout.getChildAt(2);
				placeholder.setVisibility(View.VISIBLE);
				// finished -> stop counting down
				WallClock.getInstance().removeTickable(this);
			} else {
				timerText.setText(NumberFormatter
									.formatDuration(slot.getItem().getRemainingTime() / 1000));
			}
		}
		nurseryDialog.updateInfoText();
	}
}
