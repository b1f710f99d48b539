/*
 * Records how many times a limited time offer has been shown for each animal type, as one row per
 * type name with its count. write takes a ShownCount, and saveOffer updates the row matching its
 * type name or inserts one. load takes an AnimalType, and findOffer returns a new ShownCount
 * holding the stored count, or 0 when the type has no row. The version 37 upgrade creates the
 * table with no rows.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalType;

import java.util.ArrayList;
import java.util.List;

public class LimitedTimeOfferTable extends DatabaseTable {
    private static final String[] columnNames = new String[] {
        "name",
        "count"
    };

    public LimitedTimeOfferTable(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int currentVersion) {
        switch (currentVersion) {
        case 37:
            List<Column> columns = new ArrayList<Column>();
            columns.add(new Column("name", ColumnType.VARCHAR255, "NULL", false));
            columns.add(new Column("count", ColumnType.INT, "NULL", false));
            createTable(db, columns);
            break;
        default:
            break;
        }
    }

    protected void saveOffer(ShownCount offerCount) {
        ContentValues values = new ContentValues();
        values.put("name", offerCount.getAnimalType().getName());
        // The count is written as given, replacing any stored value; adding to it is left to the
        // caller.
        values.put("count", offerCount.getTimesShown());

        // A row is inserted only when the name has none yet, whatever count a stored row holds.
        if (DatabaseUtils.queryNumEntries(getDatabase(), getTableName(), "name = ?",
                new String[] { offerCount.getAnimalType().getName() }) == 0) {
            getDatabase().insert(getTableName(), null, values);
        } else {
            getDatabase().update(getTableName(), values, "name = ?",
                    new String[] { offerCount.getAnimalType().getName() });
        }
    }

    @Override
    protected void write(Object o) {
        saveOffer((ShownCount)o);
    }

    @Override
    public Object load(Object k) {
        return findOffer(k);
    }

    @Override
    public String getTableName() {
        return "limited_time_offer";
    }

    public <K> ShownCount findOffer(K k) {
        // The key must be an AnimalType; any other object fails this cast with a
        // ClassCastException.
        AnimalType animalType = (AnimalType)k;
        Cursor cursor = getDatabase().query(getTableName(),
                columnNames, "name = ?", new String[] { animalType.getName() }, null, null, null, null);
        int count = 0;
        // No row gives a count of 0. Rows doubled by an earlier save are updated together, so the
        // first one holds the count.
        if (cursor.moveToFirst()) {
            // The column is looked up by name, so the read does not depend on the order of
            // columnNames.
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return new ShownCount(animalType, count);
    }
}
