/*
 * Keeps a WaveLayer matched to one game grid. setMap moves this listener from the old grid to the
 * new one and pushes the grid to the layer, and each map-changed event pushes it again. newMap
 * must be non-null.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class MapChangeListener extends GridListenerAdapter {
  final WaveLayer layer;
  MapChangeListener(WaveLayer layer) {
    this.layer = layer;
  }
    private GameGrid map = null;

    @Override
    public void onMapChanged() {
      layer.setMap(map);
    }

    public void setMap(GameGrid newMap) {
      if (null != map) {
        map.removeListener(this);
      }
      map = newMap;
      layer.setMap(map);
      newMap.addListener(this);
    }
  };
