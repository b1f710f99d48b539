/*
 * Closes the nursery dialog when the view it listens to is clicked; the dialog's onCreate attaches
 * it to the back button.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Dismisses the nursery dialog.
 */
class BackButtonListener extends DebouncedViewClickListener {
	final NurseryDialog nurseryDialog;

	BackButtonListener(NurseryDialog nurseryDialog) {
		this.nurseryDialog = nurseryDialog;
	}

	@Override
	public void onViewClick(View view) {
		nurseryDialog.dismiss();
	}
}
