/*
 * Runs either on the caller's thread when the file is already cached, or on the download looper
 * after DownloadTask fetches it. In both cases, setting the texture is handed to the GL thread.
 */
package com.vallalix.android.tapzoo.download;

import java.io.File;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;

/** Task for loading a sprite texture. */
class SpriteLoadTask implements Runnable {
    final AsyncImageLoader owner;
    final CCSprite sprite;
    final File file;
    SpriteLoadTask(final AsyncImageLoader owner, final CCSprite sprite, final File file) {
        this.owner = owner;
        this.sprite = sprite;
        this.file = file;
    }
    @Override
    public void run() {
        GLResourceHelper.sharedHelper().perform(new SpriteGlTask(this));
    }
}
