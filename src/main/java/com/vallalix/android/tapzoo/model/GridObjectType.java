package com.vallalix.android.tapzoo.model;

/**
 * The kind of a placed object, as named in the "type" column of the object CSVs. It decides the
 * category, the image folders and which PlacedObject class a shop item becomes on the grid.
 */
public enum GridObjectType {
    ANIMAL("Animal", CageType.CAGE),
    TREE("Tree", CageType.STRUCTURE),
    ZOOKEEPER("Zookeeper", CageType.AVATAR),
    ZOOKEEPER_AVATAR("ZookeeperAvatar", CageType.AVATAR),
    VISITOR_AVATAR("VisitorAvatar", CageType.AVATAR),
    FACILITY("Facility", CageType.STRUCTURE),
    SUPPORT_STRUCTURE("SupportStructure", CageType.STRUCTURE),
    FOOD_VENDOR("FoodVendor", CageType.STRUCTURE),
    SIDEWALK("Sidewalk", CageType.SIDEWALK),
    NORMAL_DECORATION("NormalDecoration", CageType.STRUCTURE),
    ENTRY_DECORATION("EntryDecoration", CageType.GATE),
    WALL("Wall", CageType.STRUCTURE),
    RIVER("River", CageType.STRUCTURE),
    DOOR("Door", CageType.STRUCTURE),
    TRASH("Trash", CageType.TRASH);

    private final String name;
    private final CageType category;

    private GridObjectType(String name, CageType category) {
        this.name = name;
        this.category = category;
    }

    /**
     * Matches the CSV type ignoring case and underscores, so "NormalDecoration" and
     * "NORMAL_DECORATION" both give NORMAL_DECORATION. The object name is only for the error.
     */
    public static GridObjectType parse(String csvType, String objectName) {
        // A null type matches no name and ends in the exception below. Underscores go before the
        // trim, so " Normal_Decoration " gives "NormalDecoration".
        String key = csvType == null ? "" : csvType.replace("_", "").trim();
        for (GridObjectType type : values()) {
            // The input is compared with the CSV name, not the constant name. "ZOOKEEPER_AVATAR"
            // still matches because its underscores were stripped first.
            if (type.name.equalsIgnoreCase(key)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown object type \"" + csvType + "\" for " + objectName);
    }

    /**
     * The type as the CSV names it, e.g. "NormalDecoration".
     */
    public String getName() {
        return name;
    }

    public CageType getCategory() {
        return category;
    }

    /**
     * Builds the grid object for a shop item of this kind at the given cell. Zookeepers are not
     * built here: staff walk the grid as avatars (Spawner.placeAt).
     */
    public PlacedObject createObject(ShopItem item, GridPoint position) {
        // Each cast assumes the item class suits this type, so a CSV row with a mismatched type
        // throws ClassCastException here. ZOOKEEPER, ZOOKEEPER_AVATAR and VISITOR_AVATAR reach the
        // default and throw.
        switch (this) {
            case ANIMAL:
                return new AnimalCage((AnimalType) item, position);
            case TREE:
                return new GorillaHarvest((GameObjectType) item, position);
            case FACILITY:
            case SUPPORT_STRUCTURE:
            case FOOD_VENDOR:
                return new GorillaPlacement((GameObjectType) item, position);
            case SIDEWALK:
                return new SidewalkTile((Structure) item, position);
            case ENTRY_DECORATION:
                return new FrontGate((Structure) item, position);
            case NORMAL_DECORATION:
            case WALL:
            case RIVER:
            case DOOR:
                return new Decoration((Structure) item, position);
            case TRASH:
                // Trash is built from the position alone; the item is ignored.
                return new TrashItem(position);
            default:
                throw new UnsupportedOperationException("No grid object for " + this + ": " + item);
        }
    }

    /**
     * This is the same folder for every kind.
     */
    public String getImageDirectory() {
        return "ResizedZooImages/";
    }

    /**
     * Folder of the shop thumbnails of trees, zookeepers and buildings.
     */
    public String getResourceDirectory() {
        return "ResizedZooImages/Thumbnails/";
    }

    /**
     * Folder of the shop thumbnails of structures.
     */
    public String getThumbnailDirectory() {
        return "ResizedZooImages/Thumbnails/";
    }

    /**
     * True for the flat kinds that visitors walk over: sidewalks and the entry gate.
     */
    public boolean isEnabled() {
        return this == SIDEWALK || this == ENTRY_DECORATION;
    }

    /**
     * False for the kinds that are never placed from the shop: avatars, zookeepers and trash.
     */
    public boolean isPlaceable() {
        // This checks the category, not the type, so any new kind with an AVATAR or TRASH category
        // is left out as well.
        return category != CageType.AVATAR && category != CageType.TRASH;
    }
}
