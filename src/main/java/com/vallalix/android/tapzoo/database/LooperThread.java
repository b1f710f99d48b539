package com.vallalix.android.tapzoo.database;

import android.os.Looper;

/**
 * Thread that runs the message queue of a {@link HandlerQueue}.
 */
class LooperThread extends Thread {
	final HandlerQueue owner;
	LooperThread(HandlerQueue owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		// Builds a message queue for the HandlerQueue thread
		Looper.prepare();
    	// The looper is published under the lock and waiters are notified before the loop starts,
    	// so getLooper never returns null.
    	synchronized (owner.looperLock) {
    		owner.looper = Looper.myLooper();
    		// Wakes threads waiting in getLooper()
    		owner.looperLock.notifyAll();    	
		}
    	// This blocks for the thread's lifetime, running posted tasks.
    	Looper.loop();
	}
}
