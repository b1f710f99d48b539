/*
 * Runs on the download looper after the file from loadWithCallback is fetched, and hands the cache
 * path to the callback's onTextureLoaded on the GL thread. Files that are already cached never
 * reach this task, because onLoaded is called directly instead.
 */
package com.vallalix.android.tapzoo.download;

import com.vallalix.android.tapzoo.util.ImageCallback;

import java.io.File;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Task to load a texture asynchronously and then to send a callback.
 */
class TextureLoadTask implements Runnable {
    final AsyncImageLoader owner;
    final ImageCallback callback;
    final File file;

    /**
     * Constructor.
     */
    TextureLoadTask(final AsyncImageLoader owner, final ImageCallback callback, final File file) {
        this.owner = owner;
        this.callback = callback;
        this.file = file;
    }
    @Override
    public void run() {
        GLResourceHelper.sharedHelper().perform(new TextureLoadGlTask(this));
    }
}
