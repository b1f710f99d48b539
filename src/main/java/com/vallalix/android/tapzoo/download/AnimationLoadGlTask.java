/*
 * Runs on the GL thread through GLResourceHelper and adds each cached animation file, in list
 * order, as a frame of the wrapped task's animation.
 */
package com.vallalix.android.tapzoo.download;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Task that loads an animation object.
 */
class AnimationLoadGlTask implements GLResourceHelper.GLResourceTask {
    final AnimationLoadTask task;

    AnimationLoadGlTask(final AnimationLoadTask task) {
        this.task = task;
    }
    @Override
    public void perform(final GL10 gl) {
        // Goes through the static accessor because the loader's frame-adding method is private.
        AsyncImageLoader.loadAnimationFrames(task.owner, task.files, task.animation);
    }
}
