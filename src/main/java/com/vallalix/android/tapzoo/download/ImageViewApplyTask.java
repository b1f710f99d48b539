package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;

/** Task to apply the {@link Drawable} image to the {@link android.widget.ImageView} in the main thread. */
class ImageViewApplyTask implements Runnable {
    final ImageViewLoadTask task;
    final Drawable drawable;
    ImageViewApplyTask(final ImageViewLoadTask task, final Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }
    @Override
    public void run() {
        // Applies the image only if the view's tag still equals this file, so a reused view does
        // not show a stale image. Throws if the tag is null.
        if (task.view.getTag().equals(task.file)) {
            task.view.setImageDrawable(drawable);
        }
    }
}
