/*
 * Clears the nursery dialog's confirmShowing flag when the instant-finish prompt is cancelled, so
 * a later tap on an unfinished egg can open the prompt again.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

/**
 * The instant-finish breeding prompt has been cancelled.
 */
class BreedingCancelListener implements DialogInterface.OnCancelListener {
	final NurseryDialog nurseryDialog;

	BreedingCancelListener(NurseryDialog nurseryDialog) {
		this.nurseryDialog = nurseryDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		nurseryDialog.confirmShowing = false;
	}
}
