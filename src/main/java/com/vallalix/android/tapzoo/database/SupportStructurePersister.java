/*
 * Stores placed structures as rows of name and grid position in support_structures. Upgrade
 * creates the table at version 1. loadAll rebuilds every GorillaPlacement by looking up its
 * building by name in GameObjectTypeRegistry and copying the row's _id onto it. Single loads
 * throw, and registerListener attaches a SupportStructureChangeListener so each change is saved.
 */
package com.vallalix.android.tapzoo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;

import java.util.ArrayList;
import java.util.List;

public class SupportStructurePersister extends EntityTable {

    public SupportStructurePersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "support_structures";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
        case 1:
            List<Column> columns = new ArrayList<Column>();
            columns.add(new Column("name", ColumnType.VARCHAR255, "NULL", false));
            columns.add(new Column("x_position", ColumnType.INT, "NULL", false));
            columns.add(new Column("y_position", ColumnType.INT, "NULL", false));

            createTable(db, columns);
        }
    }
    
    public List<com.vallalix.android.tapzoo.model.GorillaPlacement> loadAll() {
        // The read indexes below follow this array: 0 name, 1 x, 2 y, 3 _id.
        String cols[] = {"name", "x_position", "y_position", "_id"};
        Cursor c = getDatabase().query(getTableName(), cols, null, null, null, null, null);
        List<com.vallalix.android.tapzoo.model.GorillaPlacement> res = new ArrayList<com.vallalix.android.tapzoo.model.GorillaPlacement>();
        
        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (c.moveToFirst()) {
            do {
                String name = c.getString(0);
                int x = c.getInt(1);
                int y = c.getInt(2);
                com.vallalix.android.tapzoo.model.GorillaPlacement gp = new com.vallalix.android.tapzoo.model.GorillaPlacement(GameObjectTypeRegistry.getInstance().getBuilding(name), new com.vallalix.android.tapzoo.model.GridPoint(x, y));
                int id = c.getInt(3);
                // The row id is copied onto the placement so that later saves of it refer back to
                // this row.
                gp.setId(id);
                res.add(gp);
            } while (c.moveToNext());
        }
        
        c.close();
        return res;
    }
      
    /**
     * Always throws, whatever the key; structures are loaded only in bulk through loadAll.
     */
    public <K> com.vallalix.android.tapzoo.model.GorillaPlacement loadSingle(K key) {
        throw new RuntimeException("Can only getAll");
    }

    public void registerListener(com.vallalix.android.tapzoo.model.GorillaPlacement structure) {
        structure.addObserver(new SupportStructureChangeListener(this, structure));
    }

    @Override
    public Object load(Object id) {
        // Always throws, because loadSingle does.
        return loadSingle(id);
    }

}
