package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.model.GameClock;

public abstract class ThrottledTask implements Runnable {
	private long lastRunTime = 0;

	protected abstract void runThrottled();

	@Override
	public final void run() {
		// A call within 500 GameClock units of the last run is skipped, not queued.
		if (lastRunTime + 500 <= GameClock.now()) {
			lastRunTime = GameClock.now();
			this.runThrottled();
		}
	}
}
