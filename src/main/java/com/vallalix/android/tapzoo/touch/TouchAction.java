package com.vallalix.android.tapzoo.touch;

/**
 * Runs at once, or after the current tool's gesture
 * finishes if the current tool is active.
 *
 */
public interface TouchAction {
	/**
	 * Runs on whichever thread calls setPendingAction or firePendingAction.
	 */
	public void execute();
}
