package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;
import com.vallalix.android.tapzoo.model.PlacedObject;

class GameGridListener extends GridListenerAdapter {

    final GameGridTable table;
    final GameGrid grid;

    GameGridListener(GameGridTable table, GameGrid grid) {
        this.table = table;
        this.grid = grid;
    }

    @Override
    public void onEndTimeChanged() {
        // Only changes to the end time are saved here; the map id is written only as part of this
        // same save.
        table.persist(grid);
    }

    @Override
    public void onObjectRemoved(PlacedObject removed) {
        // A removed object is passed to saveEntity rather than to a delete.
        DatabaseHelper.getDefaultInstance().saveEntity(removed);
    }

}
