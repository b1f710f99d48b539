/*
 * Accepts cells the map marks non-walkable, so findCells collects cells that cannot be walked.
 */
package com.vallalix.android.tapzoo.model;

class WalkFilter implements CellFilter {
    final CompositeMap map;

    WalkFilter(CompositeMap g) {
        map = g;
    }

    @Override
    public boolean accepts(GridPoint g) {
        return !map.isWalkable(g);
    }
}
