package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.PointerMode;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Builds the neighbor's game on the GL thread: the scene before the controller that reads it.
 */
class GameSetupTask implements GLResourceHelper.GLResourceTask {
    final ZooActivity activity;

    GameSetupTask(ZooActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void perform(GL10 gl) {
        activity.replaceScene(activity.createScene(
            activity.gameGrid, activity.player, activity.currencySale, PointerMode.NEIGHBOR));
        // The controller is created only after the scene is replaced, so it can see the new game.
        activity.gameController = activity.createGameController();
        activity.gameController.resumeGame();
        activity.replaceSelf();
    }
}
