package com.vallalix.android.tapzoo.download;

/** Noop task for the download handler. */
class NoopTask implements Runnable {
    final AsyncImageLoader owner;
    NoopTask(final AsyncImageLoader owner) {
        this.owner = owner;
    }
    @Override
    public void run() {}
}
