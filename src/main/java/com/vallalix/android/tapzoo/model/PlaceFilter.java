/*
 * Accepts cells the map marks non-placeable, so findCells collects cells where nothing may be
 * placed.
 */
package com.vallalix.android.tapzoo.model;

class PlaceFilter implements CellFilter {
    final CompositeMap map;

    PlaceFilter(CompositeMap g) {
        map = g;
    }

    @Override
    public boolean accepts(GridPoint g) {
        return !map.isPlaceable(g);
    }
}
