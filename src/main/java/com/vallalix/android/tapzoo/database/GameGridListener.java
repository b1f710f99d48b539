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
        // The map id and the end time are written together.
        table.save(grid);
    }

    @Override
    public void onMapChanged() {
        // A new map level is saved along with the end time.
        table.save(grid);
    }

    @Override
    public void onObjectRemoved(PlacedObject removed) {
        // A removed object's row is deleted from the table that holds its kind.
        DatabaseHelper.getDefaultInstance().removeEntity(removed);
    }

}
