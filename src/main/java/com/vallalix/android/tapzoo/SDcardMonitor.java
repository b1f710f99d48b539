package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.ui.KeyAwareAlertBuilder;

/**
 * Tells the user when the SD card becomes unavailable and asks them to
 * restart the game.
 */
public class SDcardMonitor extends BroadcastReceiver {

	Activity activity;
	/**
	 * Tracks registration so that onDestroy unregisters only once. unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	boolean registered;

	/**
	 * Exits when the dialog's button is pressed.
	 */
	private class SDcardDismissListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			// Both this button and cancelling finish the activity, so play cannot go on without
			// the card.
			activity.finish();
		}
	}

	/**
	 * Exits when the dialog is cancelled.
	 */
	private class SDcardCancelListener implements DialogInterface.OnCancelListener {

		public void onCancel(DialogInterface dialog) {
			activity.finish();
		}
	}

	/**
	 * Shows the dialog telling the user the SD card is unavailable.
	 */
	public void showUnavailableDialog() {
		new KeyAwareAlertBuilder(activity).setMessage(
				"Your SD card has become unavailable. Please make your "
						+ "SD card available and restart Tappily Ever After.")
				.setPositiveButton("Exit Game", new SDcardDismissListener())
				.setOnCancelListener(new SDcardCancelListener()).show();
	}

	/**
	 * @return SD card present, or not.
	 */
	public boolean isSdCardMounted() {
		// Only MEDIA_MOUNTED counts. A read-only mount or any other state is treated as
		// unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public SDcardMonitor(Activity activity) {
		this.activity = activity;
		registered = false;
	}

	/**
	 * Check on SD card and register for future sightings; call in onCreate
	 */
	public void onCreate() {
		if (!isSdCardMounted()) {
			showUnavailableDialog();
		}
		// Registered even when the card is already missing, so later broadcasts also show the
		// dialog. Only the external-applications-unavailable action is heard.
		activity.registerReceiver(this, new IntentFilter(
				Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE));
		registered = true;
	}

	public void onDestroy() {
		if (registered) {
			activity.unregisterReceiver(this);
			registered = false;
		}
	}

	/**
	 * @param context
	 *            ignored Context
	 * @param intent
	 *            intent used to start this call
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.error("SDcardMonitor", "received: " + intent.getAction()
				+ "\n\n\n\n\n\n\n\n\n\n");
		showUnavailableDialog();
	}
}
