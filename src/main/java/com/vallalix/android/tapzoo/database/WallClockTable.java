/*
 * Stores the wall clock's time offset in a single-row wallclock table, created at version 1 with
 * an offset of 0. saveClock overwrites that row from the clock. restoreClock reads it back into
 * the shared WallClock instance instead of building a new clock. The generic load path through
 * readClock always throws, so restoring has to go through restoreClock.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.WallClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists the wall clock's time offset ("advance_by").
 */
public class WallClockTable extends DatabaseTable {

    @Override
    public String getTableName() {
        return "wallclock";
    }

    public WallClockTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        List<Column> columns = null;

        switch (version) {
        case 1:
            columns = new ArrayList<Column>();
            columns.add(new Column("advance_by", ColumnType.LONG, "1", true));
            createTable(db, columns);

            ContentValues values = new ContentValues();
            // The inserted 0 replaces the column default of 1, so a new database starts with a
            // zero offset.
            values.put("advance_by", "0");
            db.insert(getTableName(), null, values);
            break;
        default:
            break;
        }
    }

    /**
     * Persist the clock
     * @param clock
     */
    public void saveClock(WallClock clock) {
        ContentValues values = new ContentValues();
        values.put("advance_by", clock.getOffset());
        // A null where clause updates every row, which here is the one row inserted at version 1.
        getDatabase().update(getTableName(), values, null, null);
    }

    @Override
    protected void write(Object c) {
        saveClock((WallClock)c);
    }

    @Override
    public Object load(Object k) {
        return readClock(k);
    }

    /**
     * Attaches a tick listener to the wall clock; the listener itself does nothing.
     * @param clock
     */
    public void watch(WallClock clock) {
        clock.addTickable(new WallClockListener(this, clock));
    }

    public WallClock readClock(Object k) {
        throw new RuntimeException("Get WallClock via GameClock.getInstance.");
    }

    /**
     * Reads the database directly to retrieve the time offset
     */
    public void restoreClock() {
        WallClock wallClock = WallClock.getInstance();
        Cursor cursor = getDatabase().query(getTableName(), new String[] {"advance_by"}, null, null, null, null, null);
        // Relies on the version 1 row; an empty table leaves the cursor with no row, and the
        // getLong below throws.
        cursor.moveToFirst();
        wallClock.setOffset(cursor.getLong(0));
        cursor.close();
    }

}
