package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

/**
 * This class wraps context about a particular breeding slot which is locked into
 * a type that acts as an event/action handler when buying it.
 */
class SlotUnlockPrompt {
	final NurseryDialog nurseryDialog;

	final BreedingSlot slot;

	final CurrencyAmount price;

	private final int slotIndex;

	/**
	 * Prompt to unlock certain breeding slots
	 * 
	 * @param nurseryDialog
	 *            the nursery dialog showing the slot
	 * @param slot
	 *            the breeding slot to unlock
	 * @param price
	 *            amount of money required to unlock
	 * @param slotIndex
	 *            the index of the breeding slot
	 */
	public SlotUnlockPrompt(NurseryDialog nurseryDialog, BreedingSlot slot,
			CurrencyAmount price, int slotIndex) {
		this.nurseryDialog = nurseryDialog;
		this.slot = slot;
		this.price = price;
		this.slotIndex = slotIndex;
	}

	final void unlockSlot() {
		// The caller must check first that the slot is still locked and the player can afford it;
		// this method does not check.
		nurseryDialog.player.purchaseBreedingSlot(slot);
		// Redraws the slots so the unlocked slot shows as an empty nest.
		nurseryDialog.refreshSlots();
		AnalyticsTracker.getInstance().trackSlotUnlock(price, slotIndex);
	}

	public void open() {
		new KeyAwareAlertBuilder(nurseryDialog.getContext())
				.setMessage(
						"Would you like to unlock this nursery slot for "
								+ price + "?").setPositiveButton(
						android.R.string.yes,
						new SlotUnlockConfirmListener(this)).setNegativeButton(
						android.R.string.no, null).show();
	}
}
