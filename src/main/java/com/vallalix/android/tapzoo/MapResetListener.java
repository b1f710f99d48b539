/*
 * Rebuilds the map layer's boat sprites when the player state reports a reset.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.ResetListener;

class MapResetListener implements ResetListener {
  final MapLayer mapLayer;

  MapResetListener(MapLayer mapLayer) {
    this.mapLayer = mapLayer;
  }

  @Override
  public void onReset() {
    mapLayer.rebuildMap();
  }
}
