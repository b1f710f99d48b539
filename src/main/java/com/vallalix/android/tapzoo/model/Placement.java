/*
 * Pairs a grid position with what to place there, either a shop item or a boat type; the
 * constructor used decides which one is set, and the other stays null.
 */
package com.vallalix.android.tapzoo.model;

public class Placement {

    private final ShopItem placeableType;
    private final BoatType boatType;
    private final GridPoint position;

    public Placement(BoatType type, GridPoint point) {
        placeableType = null;
        boatType = type;
        position = point;
    }

    public Placement(ShopItem type, GridPoint point) {
        placeableType = type;
        boatType = null;
        position = point;
    }

    public ShopItem getPlaceableType() {
        return placeableType;
    }

    public GridPoint getPosition() {
        return position;
    }

    public BoatType getBoatType() {
        return boatType;
    }
}
