/*
 * GL task that clears the map layer and adds one sprite per boat of the player state, each placed
 * at START_POINT. Boats docked under 100 percent start the walking loop, and fully docked boats
 * have their animation reset in place.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.BoatType;
import com.vallalix.android.tapzoo.scene.BoatView;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class MapRebuildTask implements GLResourceHelper.GLResourceTask {
  final MapLayer mapLayer;

  MapRebuildTask(MapLayer mapLayer) {
    this.mapLayer = mapLayer;
  }

  @Override
  public void perform(GL10 gl) {
    // Clearing first keeps repeated rebuilds from stacking duplicate sprites.
    mapLayer.removeAllChildren(true);
    for (BoatType boatType : mapLayer.mapProvider.getBoats()) {
      BoatView boat = new BoatView(boatType);
      boat.setPosition(MapLayer.START_POINT.toIsometric());
      mapLayer.addChild(boat.getSprite(), boat.zOrder());
      if (boatType.getPercentageDocked() < 100) {
        mapLayer.startWalking(boat);
      } else {
        mapLayer.resetCharacter(boat);
      }
    }
  }
}
