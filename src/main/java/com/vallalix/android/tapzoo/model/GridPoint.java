package com.vallalix.android.tapzoo.model;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A cell of the game grid, as opposed to a PixelPoint on the screen. The grid is drawn
 * isometrically: one step in x moves half a tile right and up, one step in y half a tile left
 * and up.
 */
public class GridPoint extends CGPoint {

    public static final float HALF_TILE_WIDTH = 32f;
    public static final float HALF_TILE_HEIGHT = 16f;

    public GridPoint(float x, float y) {
        super(x, y);
    }

    /**
     * The cell under a screen point: the inverse of toIsometric, rounded down to whole cells.
     */
    public GridPoint(CGPoint point) {
        // For example, screen (32,48) gives 1 + 3 = 4 and 3 - 1 = 2, which halve to cell (2,1).
        // toIsometric of (2,1) gives (32,48) back.
        this(toCell(point.x / HALF_TILE_WIDTH + point.y / HALF_TILE_HEIGHT),
                toCell(point.y / HALF_TILE_HEIGHT - point.x / HALF_TILE_WIDTH));
    }

    /**
     * A size taken as a point, with no conversion: the width becomes x and the height y.
     */
    public GridPoint(CGSize size) {
        this(size.width, size.height);
    }

    /**
     * The argument is twice the cell coordinate, since each cell step spans two half-tiles.
     */
    private static float toCell(float doubled) {
        // A small margin keeps a point computed by toIsometric in its own cell despite rounding.
        return (float) Math.floor(doubled / 2 + 0.001f);
    }

    /**
     * The screen position of the cell's corner.
     */
    public CGPoint toIsometric() {
        return CGPoint.ccp((x - y) * HALF_TILE_WIDTH, (x + y) * HALF_TILE_HEIGHT);
    }

    /**
     * This is the same as toIsometric, so the result is in screen pixels, not grid cells.
     */
    public CGPoint toPoint() {
        return toIsometric();
    }

    /**
     * This is straight-line distance in cells, not in screen pixels or walking steps.
     */
    public float distanceTo(GridPoint other) {
        float dx = other.x - x;
        float dy = other.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Half-open, like PlacedObject.covers: a rect at (2,2) of size 3 holds x and y from 2 to 4.
     */
    public boolean isInside(GridRect rect) {
        return x >= rect.origin.x && x < rect.origin.x + rect.size.width
                && y >= rect.origin.y && y < rect.origin.y + rect.size.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GridPoint)) return false;
        GridPoint other = (GridPoint) o;
        // Float.compare treats 0.0 and -0.0 as different, and NaN as equal to itself.
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0;
    }
}
