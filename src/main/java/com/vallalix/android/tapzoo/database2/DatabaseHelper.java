package com.vallalix.android.tapzoo.database2;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base class that encapsulates the functionality of the creation and updating functionality of the
 * database.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, int version) {
        // Every subclass opens the same database name, so the version number passed here decides
        // which upgrade path runs.
        super(context, "gameState", null, version);
    }
}
