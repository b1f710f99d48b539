/*
 * Keeps the client's on/off flags in a one-row client_settings table: music, clean shutdown, and
 * notification switches for breeding, harvest, crossbreeding and limited time offers. upgrade
 * builds the table column by column across schema versions. writeSettings overwrites the row from
 * an ObservableFlags, and readSettings rebuilds one from it. watch saves on each change. Flags are
 * written as booleans and read back as true only when the stored integer is 1.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.ObservableFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * ClientSettings allow writing and updating of the database, but not deleting, since there is always
 * only a single record.
 */
public class SettingsTable extends DatabaseTable {

    private static final String TAG = SettingsTable.class.getSimpleName();

    @Override
    public String getTableName() {
        return "client_settings";
    }

    public SettingsTable(SQLiteOpenHelper helper) {
        super(helper);
        // Settings writes run with the inherited asyncWrites flag cleared for this table.
        asyncWrites = false;
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        List<Column> columns = null;

        switch (version) {
        // Version 1 creates the table with the music column and inserts the single row that every
        // later update relies on.
        case 1: {
            columns = new ArrayList<Column>();
            columns.add(new Column("play_music", ColumnType.INT, "1", false));
            createTable(db, columns);

            ContentValues values = new ContentValues();
            values.put("play_music", "1");
            db.insert(getTableName(), null, values);
            break;
        }
        // Versions 24 to 28 each add one column with default 1, so the existing row reads as
        // enabled after the upgrade.
        case 24:
            db.execSQL("alter table client_settings add column clean_shutdown integer default 1");
            break;
        case 25:
            db.execSQL("alter table client_settings add column breeding_notifications_enabled integer default 1");
            break;
        case 26:
            db.execSQL("alter table client_settings add column harvest_notifications_enabled integer default 1");
            break;
        case 27:
            // Version 27 repeats the columns from versions 25 and 26. If one already exists, the
            // SQLException is caught and the step ends; when the first statement fails, the second
            // does not run.
            try {
                db.execSQL("alter table client_settings add column breeding_notifications_enabled integer default 1");
                db.execSQL("alter table client_settings add column harvest_notifications_enabled integer default 1");
            } catch (SQLException e) {
                // Intentionally blank
            }
            break;
        case 28:
            db.execSQL("alter table client_settings add column crossbreeding_notifications_enabled integer default 1");
            break;
        case 38:
            // If adding the lto column throws, the table is dropped and rebuilt with all six
            // columns and a fresh row with every flag on. Any choices stored before are not
            // carried over.
            try {
                db.execSQL("alter table client_settings add column lto_notifications_enabled integer default 1");
            } catch (SQLiteException e) {
                Log.e(TAG, "Got SQL Exception on migration #38, rebuilding that table.", e);
                db.execSQL("drop table if exists client_settings");

                columns = new ArrayList<Column>();
                columns.add(new Column("play_music", ColumnType.INT, "1", false));
                columns.add(new Column("clean_shutdown", ColumnType.INT, "1", false));
                columns.add(new Column("breeding_notifications_enabled", ColumnType.INT, "1", false));
                columns.add(new Column("harvest_notifications_enabled", ColumnType.INT, "1", false));
                columns.add(new Column("crossbreeding_notifications_enabled", ColumnType.INT, "1", false));
                columns.add(new Column("lto_notifications_enabled", ColumnType.INT, "1", false));
                createTable(db, columns);

                ContentValues values = new ContentValues();
                values.put("play_music", true);
                values.put("clean_shutdown", true);
                values.put("breeding_notifications_enabled", true);
                values.put("crossbreeding_notifications_enabled", true);
                values.put("harvest_notifications_enabled", true);
                values.put("lto_notifications_enabled", true);
                db.insert(getTableName(), null, values);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Write the current settings to the database
     * @param settings
     * TODO: CHECK to make sure the database worked.
     */
    protected void writeSettings(ObservableFlags settings) {
        ContentValues values = new ContentValues();
        values.put("play_music", settings.isPlayMusic());
        values.put("clean_shutdown", settings.isCleanShutdown());
        values.put("breeding_notifications_enabled", settings.isBreedingNotificationsEnabled());
        values.put("crossbreeding_notifications_enabled",
                settings.isCrossbreedingNotificationsEnabled());
        values.put("harvest_notifications_enabled", settings.isHarvestNotificationsEnabled());
        values.put("lto_notifications_enabled", settings.isLtoNotificationsEnabled());
        // With no where clause every row is updated; the upgrades keep a single row in the table.
        getDatabase().update(getTableName(), values, null, null);
    }

    /**
     * Make it so that any changes in the settings result in immediate saving
     * @param settings
     */
    public void watch(ObservableFlags settings) {
        settings.addListener(new SettingsListener(this, settings));
    }

    /**
     * Main entry point to write the settings
     */
    @Override
    protected void write(Object s) {
        // The argument must be an ObservableFlags; any other object fails the cast with a
        // ClassCastException.
        writeSettings((ObservableFlags)s);
    }

    /**
     * Main entry point to retrieve settings
     */
    @Override
    public Object load(Object k) {
        // The key is passed along, but readSettings does not use it.
        return readSettings(k);
    }

    /**
     * Retrieves the client settings from the database. If there is no record in the database,
     * default settings with every option enabled are returned.
     */
    public ObservableFlags readSettings(Object k) {
        String[] columns = new String[] {
            "play_music",
            "clean_shutdown",
            "breeding_notifications_enabled",
            "harvest_notifications_enabled",
            "crossbreeding_notifications_enabled",
            "lto_notifications_enabled"
        };
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
        cursor.moveToFirst();
        ObservableFlags settings = new ObservableFlags();
        // An empty table yields defaults with every flag on, the same as the column defaults of 1.
        if (cursor.getCount() > 0) {
            // A stored 1 reads as true; 0, or any other value, reads as false.
            settings.setPlayMusic(cursor.getInt(0) == 1);
            settings.setCleanShutdown(cursor.getInt(1) == 1);
            settings.setBreedingNotificationsEnabled(cursor.getInt(2) == 1);
            // Index 3 is harvest_notifications_enabled and index 4 is crossbreeding, so the harvest
            // and crossbreeding flags map back to the columns writeSettings used.
            settings.setHarvestNotificationsEnabled(cursor.getInt(3) == 1);
            settings.setCrossbreedingNotificationsEnabled(cursor.getInt(4) == 1);
            settings.setLtoNotificationsEnabled(cursor.getInt(5) == 1);
        } else {
            settings.setPlayMusic(true);
            settings.setCleanShutdown(true);
            settings.setBreedingNotificationsEnabled(true);
            settings.setHarvestNotificationsEnabled(true);
            settings.setCrossbreedingNotificationsEnabled(true);
            settings.setLtoNotificationsEnabled(true);
        }
        cursor.close();
        return settings;
    }
}
