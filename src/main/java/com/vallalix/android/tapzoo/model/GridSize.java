/*
 * Immutable pair of cell counts that GridRect reads through getGridWidth and getGridHeight to
 * build a footprint; equality and hashing use both counts, so sizes with the same width and height
 * match as map keys.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Width and height of an object in grid cells.
 */
public class GridSize {
    private final int width;
    private final int height;

    public GridSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGridWidth() {
        return width;
    }

    public int getGridHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GridSize)) return false;
        GridSize other = (GridSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Order matters: 2x3 hashes to 31*2+3 = 65 and 3x2 to 95, so swapped sizes usually land
        // apart.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
