package com.vallalix.android.tapzoo.model;

/**
 * The four facings on the grid, in screen-clockwise order: north is up-right (+x), east
 * down-right (-y), south down-left (-x) and west up-left (+y).
 */
public enum Direction {
    north(1, 0),
    east(0, -1),
    south(-1, 0),
    west(0, 1);

    private final int dx;
    private final int dy;

    private Direction(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public GridPoint neighborOf(GridPoint point) {
        return new GridPoint(point.x + dx, point.y + dy);
    }

    public Direction opposite() {
        // Rotations index values() by ordinal, so the constants must stay in clockwise order; +3
        // turns left without a negative remainder.
        return values()[(ordinal() + 2) % 4];
    }

    public Direction turnRight() {
        return values()[(ordinal() + 1) % 4];
    }

    public Direction turnLeft() {
        return values()[(ordinal() + 3) % 4];
    }
}
