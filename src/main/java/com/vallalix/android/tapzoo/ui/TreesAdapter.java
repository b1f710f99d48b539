/*
 * Purchasable-list adapter for trees. It drops trees that are already at their purchase cap on the
 * grid and adds each tree's periodic harvest text to the standard row.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.util.Strings;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.Comparator;
import java.util.List;

public class TreesAdapter extends PurchasableListAdapter<GameObjectType> {

    public TreesAdapter(List<GameObjectType> items,
            LayoutInflater layoutInflater, PlayerState player,
            Comparator<GameObjectType> comparator, GameGrid grid) {
        // The list passed up is filtered once, here, against the grid's counts at the time of
        // construction.
        super(new ItemFilter(items).filter(grid), layoutInflater, player, grid,
                comparator);
    }

    @Override
    public View getItemView(GameObjectType item, View currentView,
            ViewGroup parent) {
        // The base row is built first. This override only fills its periodic_harvest text view,
        // which the row layout must contain.
        View v = super.getItemView(item, currentView, parent);
        TextView text = (TextView)v.findViewById(R.id.periodic_harvest);
        text.setText(Strings.formatPeriodicHarvest(item));
        return v;
    }
}
