/*
 * Stores the game grid's map id and the time its next map level upgrade is due in a single-row
 * table. Version 1 creates the table and inserts that row with map id 4. writeGrid can therefore
 * update without a where clause, and readGrid reads the first row. watch registers a listener
 * whose callbacks route grid changes back into save. readGrid ignores its key and builds a fresh
 * GameGrid from a CompositeMap of the stored id.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.GameGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists the game grid's map id and the time of its pending map level upgrade.
 */
public class GameGridTable extends DatabaseTable {

    public GameGridTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "gamegrid";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        List<Column> columns = null;

        switch (version) {
        case 1:
            columns = new ArrayList<Column>();
            columns.add(new Column("map_id", ColumnType.INT, "1", true));
            columns.add(new Column("upgradeMapLevelAtTime", ColumnType.LONG, "-1", true));
            createTable(db, columns);

            ContentValues values = new ContentValues();
            // The value is put as a string, but the column is declared INT, so SQLite's type
            // affinity stores it as the integer 4.
            values.put("map_id", "4");
            db.insert(getTableName(), null, values);
            break;
        default:
            break;
        }
    }

    public void watch(GameGrid grid) {
        grid.addListener(new GameGridListener(this, grid));
    }

    @Override
    protected void write(Object t) {
        writeGrid((GameGrid)t);
    }

    @Override
    public Object load(Object k) {
        return readGrid(k);
    }

    protected void writeGrid(GameGrid grid) {
        ContentValues values = new ContentValues();
        values.put("map_id", grid.getMapLevel().getMapId());
        values.put("upgradeMapLevelAtTime", grid.getEndTimeMillis());
        // A null where clause updates every row, and the table holds only the one row inserted at
        // version 1.
        getDatabase().update(getTableName(), values, null, null);
    }

    public <K> GameGrid readGrid(K k) {
        String[] columns = new String[] {"map_id", "upgradeMapLevelAtTime"};
        Cursor cursor = getDatabase().query(getTableName(),
                columns, null, null, null, null, null, null);
        // Relies on the row from version 1; with an empty table there is no first row, and the
        // getInt below throws.
        cursor.moveToFirst();

        // Create the GameGrid using the proper map_id
        int mapId = cursor.getInt(0);
        long endTime = cursor.getLong(1);
        cursor.close();
        CompositeMap map = new CompositeMap(mapId);
        GameGrid grid = new GameGrid(map);
        // The end time is set after construction, because the GameGrid constructor takes only the
        // map.
        grid.setEndTime(endTime);
        return grid;
    }
}
