package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

class SlotUnlockConfirmListener extends DismissOnceListener {
	final SlotUnlockPrompt prompt;

	SlotUnlockConfirmListener(SlotUnlockPrompt slotUnlockPrompt) {
		this.prompt = slotUnlockPrompt;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		// Checks again because the state may have changed while the prompt was open, e.g. the slot
		// already unlocked or the money spent elsewhere.
		if (prompt.slot.isLocked()) {
			// make sure that the player can still afford to unlock this slot.
			if (prompt.nurseryDialog.player.canAfford(prompt.price)) {
				prompt.unlockSlot();
			}
		}
	}
}
