package com.vallalix.android.tapzoo.model;

/**
 * The category of a type or placed object, which decides what may share a cell. Cages, gates,
 * structures and sidewalks each fill their cells; trash lies on free ground; avatars walk over
 * everything walkable.
 */
public enum CageType {
    /**
     * Flags are walkable, buildable and solid, in that order.
     */
    CAGE(false, false, true),
    GATE(true, false, true),
    SIDEWALK(true, false, true),
    STRUCTURE(false, false, true),
    /**
     * Trash is the only category that competes with solid ones without being solid itself.
     */
    TRASH(true, true, false),
    AVATAR(true, true, false);

    private final boolean walkable;
    private final boolean buildable;
    private final boolean solid;

    private CageType(boolean walkable, boolean buildable, boolean solid) {
        this.walkable = walkable;
        this.buildable = buildable;
        this.solid = solid;
    }

    /**
     * True when the two categories compete for the same cell: equal categories, two solid ones,
     * or trash and a solid one.
     */
    public boolean matches(CageType other) {
        if (other == null) {
            return false;
        }
        // For example TRASH matches CAGE but not AVATAR, which is not solid; null never matches.
        return this == other
                || (solid && other.solid)
                || (this == TRASH && other.solid)
                || (other == TRASH && solid);
    }

    public boolean isWalkable() {
        return walkable;
    }

    /**
     * True when other objects may be built over this one.
     */
    public boolean isBuildable() {
        return buildable;
    }
}
