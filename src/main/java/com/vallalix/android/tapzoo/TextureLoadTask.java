package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Prepares the scene before the HUD, on the GL thread.
 */
class TextureLoadTask implements GLResourceHelper.GLResourceTask {
    final ZooActivity activity;

    TextureLoadTask(ZooActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void perform(GL10 gl) {
        activity.prepareScene();
        activity.prepareHud();
    }
}
