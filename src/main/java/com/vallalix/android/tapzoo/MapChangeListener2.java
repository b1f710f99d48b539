package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.ResetListener;

/**
 * Rebuilds the boat layer when the player state is reset.
 */
class MapChangeListener2 implements ResetListener {
  final MapLayer mapLayer;

  MapChangeListener2(MapLayer mapLayer) {
    this.mapLayer = mapLayer;
  }

  @Override
  public void onReset() {
    mapLayer.rebuildMap();
  }
}
