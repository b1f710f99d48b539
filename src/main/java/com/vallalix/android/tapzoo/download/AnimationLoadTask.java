/*
 * Runs as the completion task of a DownloadTask once every animation file has been fetched, and
 * defers adding frames to the GL thread instead of the download looper.
 */
package com.vallalix.android.tapzoo.download;

import java.io.File;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.GLResourceHelper;

/** Loader task for animation objects */
class AnimationLoadTask implements Runnable {
    final AsyncImageLoader owner;
    final List<File> files;
    final CCAnimation animation;
    AnimationLoadTask(
            final AsyncImageLoader owner, final List<File> files, final CCAnimation animation) {
        this.owner = owner;
        this.files = files;
        this.animation = animation;
    }
    @Override
    public void run() {
        // Only schedules the work; AnimationLoadGlTask.perform adds the frames later, so the
        // animation stays empty until the GL thread runs it.
        GLResourceHelper.sharedHelper().perform(new AnimationLoadGlTask(this));
    }
}
