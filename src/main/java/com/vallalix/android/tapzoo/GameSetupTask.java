package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.MultiplayerMode;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Builds the game on the GL thread. Each step needs the one before it: the game before the scene,
 * the session before its layout.
 */
class GameSetupTask implements GLResourceHelper.GLResourceTask {
    final ZooActivity activity;

    GameSetupTask(ZooActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void perform(GL10 gl) {
        activity.setGame(activity.createGame(
            activity.store, activity.definitions, activity.catalog, MultiplayerMode.NEIGHBOR));
        activity.getScene().prepare();
        // The session is created only after setGame and prepare, so it can see the new game.
        activity.session = activity.createSession();
        activity.session.load();
        activity.session.getLayout().update();
        activity.getScene().start();
        // The tracker is told only once the scene has started.
        activity.getTracker().onGameReady(activity);
    }
}
