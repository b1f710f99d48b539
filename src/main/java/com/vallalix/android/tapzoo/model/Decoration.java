/*
 * A decoration placed on the grid: it builds a BasicDecorationView and ignores the supplied
 * atlases, saves itself through the default database helper on update, and is always selectable.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.scene.BasicDecorationView;
import com.vallalix.android.tapzoo.scene.PlaceableView;

import java.util.HashMap;

public class Decoration extends PlacedItem {

    public Decoration(Structure source, GridPoint point) {
        super(source, point);
    }

    @Override
    public PlaceableView createView(HashMap<AtlasAsset, SpriteAtlas> atlases) {
        return new BasicDecorationView(this);
    }

    @Override
    public boolean isCollectable() {
        // Entry decorations cannot be collected; every other source type can.
        return !getSourceType().equals(GridObjectType.ENTRY_DECORATION);
    }

    @Override
    public void update() {
        DatabaseHelper.getDefaultInstance().saveDecoration(this);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public String toString() {
        return "Decoration (" + getName() + ") @ " + getPosition();
    }
}
