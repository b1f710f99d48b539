/*
 * Runs on the GL thread to free the textures of a task removed from AnimationCache.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.model.GrowableType;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

class TextureReleaseTask implements GLResourceHelper.GLResourceTask {
    final AnimationCache cache;
    final AnimationTask task;
    final GrowableType key;

    TextureReleaseTask(AnimationCache cache, AnimationTask task, GrowableType key) {
        this.cache = cache;
        this.task = task;
        this.key = key;
    }

    public void perform(GL10 gl) {
        // Cancel comes first: it marks the task finished so processNext drops it, and for a
        // frame-list task it moves a half-loaded texture into the frame list so the loop below
        // purges it.
        task.cancel();
        Logger.d("textures", "deleted animation frames for " + key.getName());

        ArrayList<CCTexture2D> frames = task.getFrames();
        // A sheet task with no atlas yet returns null, leaving nothing to purge.
        if (frames != null && frames.size() > 0) {
            for (CCTexture2D frame : frames) {
                frame.purgeTexture();
            }
        }
    }
}
