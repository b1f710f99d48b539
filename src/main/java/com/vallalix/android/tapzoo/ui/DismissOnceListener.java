package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Common abstract base class for specialized listeners which handle events so
 * that it makes no difference whether a modal dialog was dismissed in different
 * ways...e.g., by tapping ok, cancel, or a view.
 * 
 * Subclasses must implement onDismissed() which will only be performed once.
 */
public abstract class DismissOnceListener implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, View.OnClickListener {
	/**
	 * Set at the first event. Later cancel or click events on the same instance are ignored, so
	 * one listener object serves one dialog only.
	 */
	private boolean handled;

	private void handleOnce(DialogInterface dialog) {
		if (!handled) {
			handled = true;
			onDismissed(dialog);
		}
	}

	private void handleDismiss() {
		// A view click has no dialog, so subclasses receive null.
		handleOnce(null);
	}

	/**
	 * Action to perform when dialog is dismissed in one of the supported ways.
	 * @param dialog the dialog, or null when a view was clicked
	 */
	protected abstract void onDismissed(DialogInterface dialog);

	@Override
	public final void onCancel(DialogInterface dialog) {
		handleOnce(dialog);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handleOnce(dialog);
	}

	@Override
	public final void onClick(View view) {
		handleDismiss();
	}
}
