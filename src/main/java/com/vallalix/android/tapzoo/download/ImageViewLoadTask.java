package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vallalix.android.tapzoo.ZooActivity;

import java.io.File;

/**
 * Task to load the {@link ImageView} image in another thread.
 */
class ImageViewLoadTask implements Runnable {
    final AsyncImageLoader owner;
    final File file;
    final ImageView view;

    /**
     * Constructor.
     * @param file File to load as the image.
     * @param view View that displays the image.
     */
    ImageViewLoadTask(final AsyncImageLoader owner, final File file, final ImageView view) {
        this.owner = owner;
        this.file = file;
        this.view = view;
    }
    @Override
    public void run() {
        // Decodes on the calling thread, which is the download thread unless the file was already
        // cached.
        final Drawable loaded = owner.loadDrawable(owner.toCacheFile(file));

        // Views may only be changed on the main thread.
        ZooActivity.runOnMain(new ImageViewApplyTask(this, loaded));
    }
}
