/*
 * Base for every object placed on the grid. It couples a type with a grid position, a lazily
 * cached footprint, a placement state, change observers and an id, which stays -1 until setId is
 * called. New objects start as PLACED. Moving one through relocate clears the cached footprint and
 * notifies observers. Category, name, size, walkability and buildability all come from the type
 * returned by getObjectType.
 */
package com.vallalix.android.tapzoo.model;

import android.content.Context;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.observer.ChangeListener;
import com.vallalix.android.tapzoo.scene.PlaceableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PlacedObject implements Classifiable {

    private final NamedObjectType type;
    protected GridPoint position;
    private GridRect footprint;
    private PlacementState placementState;
    private List<ChangeListener> observers;
    private int id;

    public PlacedObject(NamedObjectType type, GridPoint position) {
        this.id = -1;
        this.placementState = PlacementState.PLACED;
        this.type = type;
        observers = new ArrayList<ChangeListener>();
        setPosition(position);
    }

    public abstract PlaceableView createView(HashMap<AtlasAsset, SpriteAtlas> cgSpriteAtlasMap);

    public void onAttach(Context context, GameGrid grid) {}

    public void setPlacementState(PlacementState placementState) {
        this.placementState = placementState;
    }

    public void addObserver(ChangeListener listener) {
        observers.add(listener);
    }

    @Override
    public boolean isSameCategory(Classifiable classifiable) {
        return getCategory().matches(classifiable.getCategory());
    }

    public void relocate(GridPoint position) {
        // The position is set before observers are notified, so they already see the new
        // footprint.
        setPosition(position);
        notifyObservers();
    }

    public boolean canBePlaced(GameGrid grid) {
        return true;
    }

    @Override
    public CageType getCategory() {
        return getObjectType().getCategory();
    }

    public boolean isOwnable() {
        return getObjectType().isOwnable();
    }

    /**
     * getPrice and isSellable read the type field directly, so an override of getObjectType does
     * not change them.
     */
    public CurrencyAmount getPrice() {
        return type.getPrice();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return getObjectType().getName();
    }

    public String getTypeName() {
        return getObjectType().getTypeName();
    }

    public boolean isGrowing() { return false; }

    public abstract boolean isCollectable();

    public abstract void update();

    public int getFootprintSize() {
        return 1;
    }

    public boolean isSellable() {
        return type.isSellable();
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isDraggable() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isHarvestable() {
        return false;
    }

    public boolean isInteractive() {
        return true;
    }

    public void onTap() {}

    @Override
    public boolean isWalkable() {
        return getCategory().isWalkable();
    }

    @Override
    public boolean isBuildable() {
        return getCategory().isBuildable();
    }

    public GridSize getGridSize() {
        return getObjectType().getSize();
    }

    protected NamedObjectType getObjectType() {
        return type;
    }

    public GridPoint getPosition() {
        return position;
    }

    public GridRect getFootprint() {
        // The footprint is built from the current position on first use and reused until
        // setPosition clears it.
        if (footprint == null) {
            footprint = createFootprint(position);
        }
        return footprint;
    }

    public PlacementState getPlacementState() {
        return placementState;
    }

    public boolean isCarried() {
        return false;
    }

    public boolean isActive() {
        return position != null;
    }

    public boolean isSidewalk() {
        return getObjectType().isSidewalk();
    }

    public boolean covers(GridPoint point) {
        // Cells are half-open ranges: position (2,3) with size 2 by 1 covers x 2 and 3 and y 3
        // only, and any null part returns false.
        return (position != null) && (point != null) &&
                (getGridSize() != null) &&
                point.x >= position.x && point.x < position.x + getGridSize().getGridWidth() &&
                point.y >= position.y && point.y < position.y + getGridSize().getGridHeight();
    }

    /**
     * Without clearing the footprint here, getFootprint would keep returning the rectangle for the
     * old position.
     */
    protected void setPosition(GridPoint position) {
        this.position = position;
        footprint = null; // clear the cached footprint
    }

    public GridRect createFootprint(GridPoint position) {
        return new GridRect(position, getGridSize());
    }

    public void notifyObservers() {
        // Iterates over a copy, so listeners may add observers during notification without a
        // ConcurrentModificationException.
        for (ChangeListener listener : new ArrayList<ChangeListener>(observers)) {
            listener.notifyChanged();
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " named: " + this.getName() + " at: " + this.getPosition();
    }
}
