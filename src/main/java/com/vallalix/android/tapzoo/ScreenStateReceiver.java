package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the background music when the screen turns off and resumes it when
 * the user unlocks the device.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	/**
	 * Static flags are shared by every instance and can be read anywhere in the process.
	 */
	public static boolean musicEnabled = true;
	public static boolean screenOn = true;
	public static boolean userPresent = true;

	public ScreenStateReceiver(ZooActivity zooActivity) {
		this.zooActivity = zooActivity;
	}

	private ZooActivity zooActivity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOn = false;
			userPresent = false;
			zooActivity.getMusicPlayer().pause();
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			/*
			 * Turn the music back on once the user unlocks the screen, if
			 * music is enabled.
			 */
			screenOn = true;
			userPresent = true;
			// Screen-on alone never resumes music. It restarts only after unlock, and only if
			// musicEnabled is true. Other actions are ignored.
			if (musicEnabled) {
				zooActivity.getMusicPlayer().start();
			}
		}
	}

}
