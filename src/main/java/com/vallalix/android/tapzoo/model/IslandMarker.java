/*
 * Holds an island sprite name and its grid coordinates, as read by the island map loader.
 */
package com.vallalix.android.tapzoo.model;

public class IslandMarker {
    private String spriteName;
    private int x;
    private int y;

    public IslandMarker(String spriteName, int x, int y) {
        this.spriteName = spriteName;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof IslandMarker) {
            IslandMarker other = (IslandMarker) object;
            // Two markers are equal only when sprite name, x and y all match.
            if (other.spriteName.equals(this.spriteName) && other.x == this.x && other.y == this.y) {
                result = true;
            }
        }
        return result;
    }

    public String getSpriteName() {
        return spriteName;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
