package com.vallalix.android.tapzoo.model;

/**
 * Told of changes to the game grid: its map, its land-upgrade end time and its objects.
 */
public interface GridListener {
    void onMapChanged();

    /**
     * Only the land-upgrade end time changed; onMapChanged covers changes to the map itself.
     */
    void onEndTimeChanged();

    void onObjectAdded(PlacedObject object);

    void onObjectRemoved(PlacedObject object);
}
