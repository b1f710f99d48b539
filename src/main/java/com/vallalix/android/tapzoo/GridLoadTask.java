/*
 * GL resource task that rebuilds the activity's scene from its grid, player and currency sale with
 * multi-pointer touch, creates the game controller, and defers starting the controller until the
 * board layer has loaded.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.PointerMode;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class GridLoadTask implements GLResourceHelper.GLResourceTask {
  final ZooActivity activity;

  GridLoadTask(final ZooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void perform(GL10 gl) {
    activity
        .replaceScene(activity.createScene(activity.gameGrid, activity.player, activity.currencySale, PointerMode.MULTI));
    activity.gameController = activity.createGameController();
    // start the controllers once the grid layer has finished loading
    activity.gameScene.getBoardLayer().runWhenReady(new ControllersStartTask(this, activity));
    // The activity is marked visible before onGridLoaded is called.
    activity.activityVisible = true;
    activity.onGridLoaded();
  }
}
