/*
 * Runs on the GL thread once a sprite's file is cached, and sets the sprite's texture from the
 * cache file's absolute path, replacing any spinner placeholder that loadSprite set.
 */
package com.vallalix.android.tapzoo.download;

import com.vallalix.android.tapzoo.scene.SpriteFactory;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Loads an actual sprite texture on the GL thread.
 */
class SpriteGlTask implements GLResourceHelper.GLResourceTask {
    final SpriteLoadTask task;
    SpriteGlTask(final SpriteLoadTask task) {
        this.task = task;
    }

    @Override
    public void perform(final GL10 gl) {
        SpriteFactory.getInstance().setExternalTexture(
            task.sprite, task.owner.toCacheFile(task.file).getAbsolutePath());
    }
}
