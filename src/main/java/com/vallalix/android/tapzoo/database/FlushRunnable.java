package com.vallalix.android.tapzoo.database;

/**
 * Marks a flush as done and wakes the flushing thread.
 */
class FlushRunnable implements Runnable {
	final HandlerQueue owner;
	FlushRunnable(HandlerQueue owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Setting the flag under the same lock that flush waits on means the notification cannot
		// be missed.
		synchronized (owner.flushLock) {
			// Runs after every task posted before it, so the flush is complete.
    		owner.flushed = true;
    		owner.flushLock.notifyAll();
    	}
	}
}
