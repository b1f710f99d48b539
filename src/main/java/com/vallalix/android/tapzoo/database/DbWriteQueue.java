/*
 * Holds one process-wide HandlerQueue that table writes are posted to. getInstance builds it on
 * first use, while create() replaces any existing instance with a new queue.
 */
package com.vallalix.android.tapzoo.database;

public class DbWriteQueue {
	private static DbWriteQueue instance;

	private final HandlerQueue queue;

	protected DbWriteQueue() {
		queue = new HandlerQueue();
	}

	public static void create() {
		instance = new DbWriteQueue();
	}

	public static void post(Runnable event) {
		DbWriteQueue.getInstance().queue.post(event);
	}

	public static DbWriteQueue getInstance() {
		if (instance == null) {
			create();
		}
		return instance;
	}

	public void flush() {
		queue.flush();
	}

	public void pause() {
		queue.pause();
	}

	public void resume() {
		queue.resume();
	}
}
