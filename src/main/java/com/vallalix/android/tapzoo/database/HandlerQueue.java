package com.vallalix.android.tapzoo.database;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread-safe task loop that runs tasks in order on a background looper
 * thread. The queue can be paused, resumed and flushed.
 */
public class HandlerQueue {
	/** Schedules tasks */
    Looper looper;
    
    /** Coordinates waiting for the scheduler to be set up */
    final Object looperLock = new Object();
    
    /** Flag to synchronize on scheduler flush */
    boolean flushed;
    
    /** Synchronization for flushing tasks */
    final Object flushLock = new Object();
    
    /** Lock for coordinating pause/resume queue operations */
    private final Object queueLock = new Object();
    
    /** Whether queue is paused */
    private boolean paused;
    
    /** All tasks queued while the entire queue is paused */
    private ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();

    /** Move all pending tasks onto the scheduler. */
    private void drainPending() {
    	// poll can return null if another thread took the last task after the size check, so null
    	// is skipped.
    	while (pendingTasks.size() > 0) {	
    		final Runnable pending = pendingTasks.poll();
    		if (pending != null) {
    			new Handler(getLooper()).post(pending);
    		}
    	}
    }
    
    /** Forces any tasks already on the queue to complete before returning. */
    public void flush() {
    	synchronized (flushLock) {
    		flushed = false;
    		// Tasks held while paused are posted before the flush marker, so they also finish
    		// before flush returns.
    		drainPending(); 
        	// The looper runs tasks in order, so once the marker runs, every task posted before it
        	// has completed.
        	new Handler(getLooper()).post(new FlushRunnable(this));
        	// Waiting in a loop on the flag guards against spurious wakeups and interrupts.
        	while (!flushed) {
        		try {
        			flushLock.wait();
        		} catch (InterruptedException e) {
        			// Failed, just loop 
        		}
        	}
    	}
    }
    
    /**
     * Blocks and waits if the looper has not been initialized yet.
     * 
     * @return scheduler for tasks
     */
    protected Looper getLooper() {
    	synchronized (looperLock) {
        	// Blocks until LooperThread publishes its looper; callers in the constructor's window
        	// would otherwise get null.
        	while (looper == null) {
    	   		try {
    	    		looperLock.wait();
    	    	} catch (final InterruptedException e) {
    	    		// Keep waiting until the looper is set
    	    	}
        	}
    	}
    	return looper;
    }
    
    /**
     * Creates a thread, which prepares a message queue.
     */
	public HandlerQueue() {
		final Thread thread = new LooperThread(this, getClass().getSimpleName());
		// As a daemon thread, the looper does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}
	
	/**
	 * Schedule a task for a handler to run later.
	 * 
	 * @param task effectful computation
	 */
	public void post(Runnable task) {
		synchronized (queueLock) {
			if (paused) {
				pendingTasks.add(task);
			} else {
				new Handler(getLooper()).post(task);
			}
		}
	}
	
	/**
	 * pause waits until all tasks already posted have run; tasks posted after this are held until
	 * resume.
	 */
	public void pause() {
		synchronized (queueLock) {
			paused = true;
		}
		flush();
	}
	
	public void resume() {
		synchronized (queueLock) {
			// Pending tasks are posted while still holding the lock, so a task posted concurrently
			// cannot get ahead of them.
			drainPending();
		    paused = false;			
		}
	}
}
