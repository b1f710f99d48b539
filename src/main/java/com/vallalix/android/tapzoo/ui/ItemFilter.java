/*
 * Narrows a list of object types to those the player can still buy by comparing each type's count
 * on the grid with its purchase cap. Results go into a new list.
 */
package com.vallalix.android.tapzoo.ui;

import java.util.ArrayList;
import java.util.List;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;

public class ItemFilter {
    private List<GameObjectType> items;

    public ItemFilter(List<GameObjectType> items) {
        this.items = items;
    }

    public List<GameObjectType> filter(GameGrid grid) {
        List<GameObjectType> ret = new ArrayList<>();
        for (GameObjectType item : items) {
            // For example, with a cap of 3, three placed drops the item and two placed keeps it.
            if (grid.countOf(item) < item.getMaxToPurchase()) {
                ret.add(item);
            }
        }
        return ret;
    }
}
