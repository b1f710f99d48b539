package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.vallalix.android.tapzoo.ZooActivity;

import java.io.File;

/** Task that loads a file into the background of the {@link View}. */
class BackgroundLoadTask implements Runnable {
    final AsyncImageLoader owner;
    final File file;
    final View view;

    /**
     * Constructor.
     * @param file File to load as the background.
     * @param view View whose background is set.
     */
    BackgroundLoadTask(final AsyncImageLoader owner, final File file, final View view) {
        this.owner = owner;
        this.file = file;
        this.view = view;
    }
    @Override
    public void run() {
        // Decoding happens off the main thread, and the result is handed to the main thread to
        // apply.
        final Drawable loaded = owner.loadDrawable(owner.toCacheFile(file));
        ZooActivity.runOnMain(new BackgroundApplyTask(this, loaded));
    }
}
