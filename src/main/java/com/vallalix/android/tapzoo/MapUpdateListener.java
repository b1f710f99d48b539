/*
 * Grid listener that rebuilds the map layer's boat sprites on a map change, overriding only that
 * callback.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class MapUpdateListener extends GridListenerAdapter {
  final MapLayer mapLayer;

  MapUpdateListener(MapLayer mapLayer) {
    this.mapLayer = mapLayer;
  }

  @Override
  public void onMapChanged() {
    mapLayer.rebuildMap();
  }
}
