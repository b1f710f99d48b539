package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.model.WallClock;

public abstract class ThrottledTask implements Runnable {
	private long lastRunTime = 0;

	protected abstract void runThrottled();

	@Override
	public final void run() {
		// A call within 500 WallClock milliseconds of the last run is skipped, not queued.
		if (lastRunTime + 500 <= WallClock.getTimeInMillis()) {
			lastRunTime = WallClock.getTimeInMillis();
			this.runThrottled();
		}
	}
}
