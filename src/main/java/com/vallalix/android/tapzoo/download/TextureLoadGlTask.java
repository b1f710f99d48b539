package com.vallalix.android.tapzoo.download;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/** Task that runs on the GL thread for loading cocos textures. */
class TextureLoadGlTask implements GLResourceHelper.GLResourceTask {
    final TextureLoadTask task;
    TextureLoadGlTask(final TextureLoadTask task) {
        this.task = task;
    }
    @Override
    public void perform(final GL10 gl) {
        // Passes the cache path, not the server path, to the callback.
        task.callback.onTextureLoaded(task.owner.toCacheFile(task.file).getAbsolutePath());
    }
}
