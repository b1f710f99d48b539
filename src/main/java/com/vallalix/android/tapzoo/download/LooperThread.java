package com.vallalix.android.tapzoo.download;

import android.os.Looper;

/**
 * Lightweight {@link Thread} that sets up and exposes the {@link Looper} variable.
 */
class LooperThread extends Thread {
    final AsyncImageLoader owner;
    /**
     * Sets up {@link Thread} that runs {@link android.os.Handler} tasks.
     * @param owner Loader that receives the looper.
     * @param name Name of the thread.
     */
    LooperThread(final AsyncImageLoader owner, final String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public void run() {
        // The looper must be prepared on this thread before it can be published or looped.
        Looper.prepare();
        owner.looper = Looper.myLooper();
        // Blocks for the life of the thread, handling the posted download tasks.
        Looper.loop();
    }
}
