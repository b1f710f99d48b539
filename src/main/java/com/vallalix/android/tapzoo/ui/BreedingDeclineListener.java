package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

/**
 * Decline action on the instant-finish breeding prompt has been selected.
 */
class BreedingDeclineListener extends DismissOnceListener {
	final NurseryDialog nurseryDialog;

	BreedingDeclineListener(NurseryDialog nurseryDialog) {
		this.nurseryDialog = nurseryDialog;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		// Clears the flag so another confirm prompt can open later.
		nurseryDialog.confirmShowing = false;
	}
}
