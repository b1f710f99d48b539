package com.vallalix.android.tapzoo.model;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * A rectangle of grid cells: origin is the first cell, size the cell counts.
 */
public class GridRect extends CGRect {

    public GridRect(GridPoint origin, GridSize size) {
        this(origin, size.getGridWidth(), size.getGridHeight());
    }

    public GridRect(GridPoint origin, int width, int height) {
        // The cell counts are stored as the CGRect size, so size.width counts cells, not pixels.
        super(origin.x, origin.y, width, height);
    }

    public GridRect(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * The screen position of the first cell, where a view of this footprint is drawn.
     */
    public CGPoint getOrigin() {
        // For example, origin (3,1) is drawn at screen (64,64).
        return new GridPoint(origin.x, origin.y).toIsometric();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GridRect)) return false;
        GridRect other = (GridRect) o;
        // This uses ==, unlike GridPoint.equals, so 0.0 and -0.0 match here.
        return origin.x == other.origin.x && origin.y == other.origin.y
                && size.width == other.size.width && size.height == other.size.height;
    }

    @Override
    public int hashCode() {
        return new GridPoint(origin.x, origin.y).hashCode() * 31
                + new GridPoint(size.width, size.height).hashCode();
    }

    @Override
    public String toString() {
        return "GridRect[" + origin.x + "," + origin.y + " " + size.width + "x" + size.height + "]";
    }
}
