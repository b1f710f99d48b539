/*
 * Persists the single player as one row of the users table, and the player's staff as rows of
 * staff_members. At version 1, upgrade creates both tables and seeds the user row; later versions
 * add columns. write updates the user row and then replaces every staff row in one transaction.
 * load reads the first user row into a PlayerState and attaches the staff names. Boats are kept as
 * one comma-joined string of names and parsed back through BoatTypeRegistry, and addSaveCallback
 * makes changes to the player trigger save.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.model.BoatType;
import com.vallalix.android.tapzoo.model.BoatTypeRegistry;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerPersister extends DatabaseTable {
    
    private static final String COMMA = ",";
    
    /**
     * getTableName returns this field, which only the create methods set, so after a version-1
     * upgrade this instance reports staff_members; otherwise it keeps the placeholder.
     */
    private String tableName = "<set me in player persister before use>";
    
    private static final String COL_COINS = "coins";
    private static final String COL_OFFER_COINS = "offer_coins";
    private static final String COL_USERNAME = "username";
    private static final String COL_EXPERIENCE = "experience";
    private static final String COL_STARS = "stars";
    private static final String COL_OFFER_STARS = "offer_stars";
    private static final String COL_LOGIN_COUNT = "login_count";
    private static final String COL_LAST_LOGIN = "last_login";
    private static final String COL_FIRST_LOGIN = "first_login";
    /**
     * The stored column name does not match the constant's name; existing databases hold this
     * exact string, so changing it breaks both load and save.
     */
    private static final String COL_RETENTION_REWARD_CLAIMED = "tapjoy_second_day_comeback_notified";
    private static final String COL_TRASH_PICKUP_COUNT = "trash_pickup_count";
    private static final String COL_ACHIEVEMENTS_BUTTON_CLICKED = "has_clicked_achievements_button";

    
    /**
     * Holds boat names joined by commas, for example "Raft,Ferry", or an empty string when the
     * player has no boats.
     */
    private static final String COL_BOATS = "boats";
    
    
    public PlayerPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
        // Seeds the one user row that saveUser later updates without a where clause: 300 coins, 1
        // star, zero for the other counters, and 0 for every tutorial column. The values are
        // strings, and SQLite stores them under the LONG column affinity.
        case 1: 
            createUsersTable(db);
            createStaffTable(db);
            
            ContentValues cv = new ContentValues();
            cv.put(COL_COINS, "300");
            cv.put(COL_OFFER_COINS, "0");
            cv.put(COL_USERNAME, "<none>");
            cv.put(COL_EXPERIENCE, "0");
            cv.put(COL_STARS, "1");
            cv.put(COL_OFFER_STARS, "0");
            
            for (GameEvent e : GameEvent.values()) {
                cv.put(e.getLowerCaseName(), "0");
            }
            
            db.insert("users", null, cv);
            break;
            
            
        case 30: 
            // A failure in any of these statements skips the ones after it in the block, but it is
            // reported and the upgrade continues instead of aborting.
            try {
                db.execSQL("alter table users add column " + COL_LOGIN_COUNT + " int");
                db.execSQL("alter table users add column " + COL_LAST_LOGIN + " long");
                db.execSQL("alter table users add column " + COL_TRASH_PICKUP_COUNT + " int");
            } catch (SQLiteException e) {
                ErrorReporter.report(new ClockException("Got exception trying to add achievements columns to player table", e));
            }
            break;
            
        case 33: 
            db.execSQL("alter table users add column " + COL_BOATS + " " + ColumnType.VARCHAR255);
            break;

        case 36:
            db.execSQL("alter table users add column " + COL_FIRST_LOGIN + " long");
            db.execSQL("alter table users add column " + COL_RETENTION_REWARD_CLAIMED + " int");
            break;

        case 41:
            db.execSQL("alter table users add column " + COL_ACHIEVEMENTS_BUTTON_CLICKED + " int");
            break;
        }
    }

    private void createUsersTable(SQLiteDatabase db) {
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(COL_COINS, ColumnType.LONG, "NULL", true));
        columns.add(new Column(COL_OFFER_COINS, ColumnType.LONG, "NULL", true));
        columns.add(new Column(COL_USERNAME, ColumnType.VARCHAR255, "NULL", true));
        columns.add(new Column(COL_EXPERIENCE, ColumnType.LONG, "NULL", true));
        columns.add(new Column(COL_STARS, ColumnType.LONG, "NULL", true));
        columns.add(new Column(COL_OFFER_STARS, ColumnType.LONG, "NULL", true));
        // One int column per GameEvent, named by its lower-case name and defaulting to 0. saveUser
        // and loadUser loop over the same values, so each GameEvent value needs a column here.
        for (GameEvent e : GameEvent.values()) {
            columns.add(new Column(e.getLowerCaseName(), ColumnType.INT, "0", false));
        }
        
        tableName = "users";
        
        createTable(db, columns);
    }
    
    private void createStaffTable(SQLiteDatabase db) {
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column("staff_member_name", ColumnType.VARCHAR255, "NULL", true));
        
        tableName = "staff_members";
        
        createTable(db, columns);
    }
    
    /**
     * Deletes all staff rows and inserts one per name inside a single transaction. If any step
     * throws, endTransaction runs without the success mark and rolls back, so the old staff list
     * survives. An empty list leaves the table empty, and duplicate names become separate rows.
     */
    private void saveStaffMembers(PlayerState player) {
        try {
            getDatabase().beginTransaction();
            
            getDatabase().execSQL("delete from staff_members");
            
            List<String> names = player.getStaff();
            
            for (String name : names) {            
                ContentValues cv = new ContentValues();
                cv.put("staff_member_name", name);
                getDatabase().insert("staff_members", null, cv);
            }
        
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }
    
    public void addSaveCallback(final PlayerState player) {
        player.addObserver(new SavePlayerCallback(this, player));
    }
    
    /**
     * Joins the boat names with commas, for example boats named Raft and Ferry give "Raft,Ferry".
     * Names must not contain a comma, since parseBoats splits on it.
     */
    private String encodeBoats(PlayerState player) {
        Collection<String> boats = CollectionUtil.transform(player.getBoats(), new BoatNameFunction(this));
        return Joiner.on(COMMA).join(boats);
    }
    
    /**
     * With a null where clause, the update applies to every users row, which relies on the single
     * seeded row; if the table is empty, nothing is written. Booleans are stored by SQLite as 1 or
     * 0, which suits the checks in loadUser.
     */
    private void saveUser(PlayerState player) {
        ContentValues cv = new ContentValues();
        cv.put(COL_COINS, player.getCoins());
        cv.put(COL_OFFER_COINS, player.getLastCoinsSample());
        cv.put(COL_EXPERIENCE, player.getExperience());
        cv.put(COL_STARS, player.getStars());
        cv.put(COL_OFFER_STARS, player.getLastStarsSample());
        cv.put(COL_LOGIN_COUNT, player.getConsecutiveDays());
        cv.put(COL_FIRST_LOGIN, player.getInstallTime());
        cv.put(COL_LAST_LOGIN, player.getLastLoginDate().getTime());
        cv.put(COL_RETENTION_REWARD_CLAIMED, player.isRetentionRewardClaimed());
        cv.put(COL_TRASH_PICKUP_COUNT, player.getTrashPickupCount());
        cv.put(COL_ACHIEVEMENTS_BUTTON_CLICKED, player.isAchievementsButtonClicked());
        for (GameEvent e : GameEvent.values()) {
            cv.put(e.getLowerCaseName(), player.isTutorialDone(e));
        }
        
        Lists.transform(player.getBoats(), new BoatToNullFunction(PlayerPersister.this));
        
        cv.put(COL_BOATS, encodeBoats(player));
        
        getDatabase().update("users", cv, null, null);
    }

    /**
     * The user row is written first and outside the staff transaction, so if the staff step fails,
     * the user update is already stored.
     */
    protected void savePlayer(PlayerState player) {
        saveUser(player);
        saveStaffMembers(player);
    }

    /**
     * Reads staff names by count after moving to the first row, so an empty table gives an empty
     * list; no ordering is requested.
     */
    private List<String> loadStaffMembers() {
        String[] columns = new String[] { "staff_member_name" };
        
        Cursor cur = getDatabase().query("staff_members", columns, null, null, null, null, null, null);
        List<String> staffMembers = new ArrayList<String>();
        
        int size = cur.getCount();
        cur.moveToFirst();
        for (int i = 0; i < size; i++) {
            staffMembers.add(cur.getString(0));
            cur.moveToNext();
        }
        
        cur.close();
        return staffMembers;
    }

    /**
     * Null or empty input gives an empty collection. Names that BoatTypeRegistry does not know are
     * dropped, so "Raft,Gone" with only Raft registered yields just Raft.
     */
    private Collection<BoatType> parseBoats(String s) {
        Collection<BoatType> res = new ArrayList<BoatType>();
        if (s == null || s.length() == 0) {
            return res;
        }

        Iterable<String> boats = Splitter.on(COMMA).split(s);
        for (String boat : boats) {
            BoatType bt = BoatTypeRegistry.getInstance().getBoatType(boat);
            if (bt != null) {
                res.add(bt);
            }
        }
        return res;
    }

    /**
     * Expects at least one users row; on an empty table, moveToFirst fails and the first column
     * read throws. Columns added by migration without a default are NULL in older rows, and the
     * cursor reads NULL as 0, so such counters load as 0 and flags as false.
     */
    private PlayerState loadUser() {
        Cursor cur = getDatabase().query("users", null, null, null, null, null, null, null);
        
        cur.moveToFirst();
        
        long coins = cur.getLong(cur.getColumnIndex(COL_COINS));
        long experience = cur.getLong(cur.getColumnIndex(COL_EXPERIENCE));
        long stars = cur.getLong(cur.getColumnIndex(COL_STARS));
        int loginCount = cur.getInt(cur.getColumnIndex(COL_LOGIN_COUNT));
        long lastLogin = cur.getLong(cur.getColumnIndex(COL_LAST_LOGIN));
        long firstLogin = cur.getLong(cur.getColumnIndex(COL_FIRST_LOGIN));
        // Any nonzero value counts as claimed.
        boolean tapjoyCB = cur.getLong(cur.getColumnIndex(COL_RETENTION_REWARD_CLAIMED)) != 0;
        int trashPickupCount = cur.getInt(cur.getColumnIndex(COL_TRASH_PICKUP_COUNT));
        boolean buttonClicked = cur.getInt(cur.getColumnIndex(COL_ACHIEVEMENTS_BUTTON_CLICKED)) != 0;
        
        PlayerState res = new PlayerState(coins, experience, stars, loginCount, lastLogin, firstLogin, tapjoyCB, trashPickupCount, buttonClicked);
        
        long offerCoins = cur.getLong(cur.getColumnIndex(COL_OFFER_COINS));
        res.setLastCoinsSample(offerCoins);
        
        long offerStars = cur.getLong(cur.getColumnIndex(COL_OFFER_STARS));
        res.setLastStarsSample(offerStars);
        
        for (GameEvent e : GameEvent.values()) {
            int c = cur.getInt(cur.getColumnIndex(e.getLowerCaseName()));
            // Only an exact 1 marks a tutorial as done, and a NULL reads as 0.
            if (c == 1) {
                res.completeTutorial(e);
            }
        }
        
        Collection<BoatType> boats = parseBoats(cur.getString(cur.getColumnIndex(COL_BOATS)));
        
        for (BoatType bt : boats) {
            res.addBoat(bt);
        }
        
        cur.close();
        return res;
    }
    
    /**
     * The id is not used, because there is only one player row.
     */
    public PlayerState loadPlayer(Object id /* ignored */) {
        PlayerState res = loadUser();
        List<String> staffMembers = loadStaffMembers();
        res.setStaff(staffMembers);
        return res;
    }

    @Override
    protected void write(Object entity) {
        savePlayer((PlayerState) entity);
        
    }

    @Override
    public Object load(Object id) {
        return loadPlayer(id);
    }

    @Override
    public String getTableName() {
        return tableName;
    }
}
