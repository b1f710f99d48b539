package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;

/**
 * Applies the {@link Drawable} image to the view's background. Runs in the main thread.
 */
class BackgroundApplyTask implements Runnable {
    final BackgroundLoadTask task;
    final Drawable drawable;
    BackgroundApplyTask(final BackgroundLoadTask task, final Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }
    @Override
    public void run() {
        // Skips the update when the view has since been tagged with another file. A null tag
        // throws.
        if (task.view.getTag().equals(task.file)) {
            task.view.setBackgroundDrawable(drawable);
        }
    }
}
