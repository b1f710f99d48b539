/*
 * Base table for grid objects that stores each object's name and grid position, keyed by its
 * integer id. The generic write and deleteObject entry points cast their argument to T and hand it
 * to upsert or removeRow. An id of -1 marks an object with no row yet: upsert inserts it and
 * stores the new row id on the object, so later saves update by _id.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.model.PlacedObject;

/**
 * Base table for objects placed on the grid, persisting their name and grid position.
 * @param <T> type of the placed object
 */
public abstract class EntityTable<T extends PlacedObject> extends DatabaseTable {
    public EntityTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void write(Object t) {
        upsert((T)t);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deleteObject(Object t) {
        removeRow((T)t);
    }

    protected void upsert(T box) {
        ContentValues values = new ContentValues();
        values.put("name", box.getName());
        values.put("x_position", box.getPosition().x);
        values.put("y_position", box.getPosition().y);

        if (box.getId() == -1) {
            // insertWithOnConflict returns -1 when no row is inserted, so the id stays -1 and the
            // next save tries an insert again.
            long lastId = getDatabase().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);
            box.setId((int)lastId);
        } else {
            getDatabase().update(getTableName(), values, "_id = ?", new String[] { box.getId() + "" });
        }
    }

    protected void removeRow(T t) {
        getDatabase().delete(getTableName(), "_id = ?",
                new String[] { Integer.toString(t.getId()) });
    }

}
