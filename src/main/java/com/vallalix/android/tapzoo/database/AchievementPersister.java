/*
 * Stores achievement progress in the achievements table, one row per achievement id, holding a
 * completion flag, an unlock time and a map id. Upgrade builds the table in steps keyed by the old
 * schema version. Saving goes through write, which upserts by id. Loading goes through loadAll,
 * which pairs each row with its definition from AchievementCatalog and the shared stats object.
 * Single-row loads throw, and registerListener attaches an AchievementSaveListener bound to this
 * persister.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.model.AchievementCatalog;
import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AchievementPersister extends DatabaseTable {
    private static final String TABLE = "achievements";
    private static final String COL_ACHIEVEMENT_ID = "achievement_id";
    private static final String COL_COMPLETE = "complete";
    private static final String COL_UNLOCK_TIME = "activated_at";
    private static final String COL_MAP_ID = "map_level_at_activation";
    
    public AchievementPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        // Each case runs only for its exact old version. Case 30 creates the table with just the
        // id and complete columns, and 32 and 35 each add one column with default 0, so rows that
        // already exist read 0 for unlock time and map id.
        switch (oldVersion) {
        case 30: 
            createTable(db);
            break;
        case 32:
            db.execSQL("alter table " + getTableName() + " add column " + COL_UNLOCK_TIME + " " + ColumnType.LONG + " default 0");
            break;
        case 35:
            db.execSQL("alter table " + getTableName() + " add column " + COL_MAP_ID + " " + ColumnType.INT + " default 0");
            break;
        }
    }
    
    private void createTable(SQLiteDatabase db) {
        List<Column> columns = Arrays.asList(
            new Column(COL_ACHIEVEMENT_ID, ColumnType.VARCHAR255, null, false),
            new Column(COL_COMPLETE, ColumnType.INT, "0", false)
            );
        
        createTable(db, columns);
    }
    
    /**
     * Looks up the definition by the stored id and builds an Achievement with the shared stats,
     * then copies time, map and completion from the row. Any nonzero complete value counts as
     * true, so a stored 1 gives true and 0 gives false.
     */
    private com.vallalix.android.tapzoo.model.Achievement buildAchievement(com.vallalix.android.tapzoo.model.AchievementStats stats, Cursor cursor) {
        String achievementId = cursor.getString(cursor.getColumnIndex(COL_ACHIEVEMENT_ID));
        com.vallalix.android.tapzoo.model.AchievementDefinition achievement = AchievementCatalog.getInstance().getAchievement(achievementId);
        com.vallalix.android.tapzoo.model.Achievement res = new com.vallalix.android.tapzoo.model.Achievement(achievement, stats);
        res.setStartTime(cursor.getLong(cursor.getColumnIndex(COL_UNLOCK_TIME)));
        res.setMapId(cursor.getInt(cursor.getColumnIndex(COL_MAP_ID)));
        boolean complete = cursor.getInt(cursor.getColumnIndex(COL_COMPLETE)) != 0;
        res.setComplete(complete);
        return res;
    }

    /**
     * Tries an update matched on the id first and inserts only when no row matched. For example,
     * the first save of an id updates 0 rows and inserts, and each later save updates that row.
     * Completion is written as 1 or 0 to suit the nonzero check in buildAchievement.
     */
    protected void upsert(com.vallalix.android.tapzoo.model.Achievement achievement) {
        ContentValues values = new ContentValues();
        values.put(COL_ACHIEVEMENT_ID, achievement.getId());
        values.put(COL_COMPLETE, achievement.isComplete() ? 1 : 0);
        values.put(COL_UNLOCK_TIME, achievement.getStartTime());
        values.put(COL_MAP_ID, achievement.getMapId());
        
        String where = COL_ACHIEVEMENT_ID + " = ?";
        String[] whereArgs = { achievement.getId() };
        
        int rowsUpdated = getDatabase().update(
                getTableName(), values, where, whereArgs);
        if (rowsUpdated == 0) {
            getDatabase().insert(getTableName(), null, values);
        }
    }
    
    /**
     * Reads every row with all columns and visits them by position, so an empty table yields an
     * empty list. No ordering is requested, so rows come back in whatever order the query returns
     * them.
     */
    public List<com.vallalix.android.tapzoo.model.Achievement> loadAll(com.vallalix.android.tapzoo.model.AchievementStats stats) {
        Cursor cur = getDatabase().query(getTableName(), null, null, null, null, null, null, null);
        List<com.vallalix.android.tapzoo.model.Achievement> res = new ArrayList<com.vallalix.android.tapzoo.model.Achievement>(cur.getCount());
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            res.add(buildAchievement(stats, cur));
        }
        cur.close();
        return res;
    }

    /**
     * Always throws, whatever the key; achievements are loaded only in bulk through loadAll.
     */
    public <K> com.vallalix.android.tapzoo.model.Achievement loadSingle(K key) {
        throw new RuntimeException("Should use getInstance with multiple args for Achievement");
    }

    public void registerListener(com.vallalix.android.tapzoo.model.Achievement achievement) {
        achievement.addListener(new AchievementSaveListener(this));
    }

    @Override
    protected void write(Object entity) {
        // The cast throws ClassCastException for anything other than an Achievement.
        upsert((com.vallalix.android.tapzoo.model.Achievement) entity);
        
    }

    @Override
    public Object load(Object id) {
        return loadSingle(id);
    }
    
    
}
