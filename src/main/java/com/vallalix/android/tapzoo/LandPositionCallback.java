/*
 * One-shot update callback that places the north and east land sprites at the current map's
 * entrance and exit points. Each sprite is anchored at its bottom centre, and both are added with
 * z-order Integer.MAX_VALUE, so they draw above every wave.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.actions.UpdateCallback;

class LandPositionCallback implements UpdateCallback {
  final WaveLayer layer;
  LandPositionCallback(WaveLayer layer) {
    this.layer = layer;
  }

    @Override
    public void update(float dt) {
      layer.northLandSprite.setPosition(layer.getCurrentMap().getEntrancePoint()
          .toPoint());
      layer.northLandSprite.setAnchorPoint(0.5f, 0.0f);
      layer.northLandSprite.setTag(23344);
      layer.eastLandSprite.setPosition(layer.getCurrentMap().getExitPoint().toPoint());
      layer.eastLandSprite.setAnchorPoint(0.5f, 0.0f);
      layer.eastLandSprite.setTag(23344);
      layer.addChild(layer.northLandSprite, Integer.MAX_VALUE);
      layer.addChild(layer.eastLandSprite, Integer.MAX_VALUE);
      // Unscheduling makes this run on one update only; if it stayed scheduled, it would try to
      // add the same sprites again on every frame.
      layer.unschedule(this);
    }
}
