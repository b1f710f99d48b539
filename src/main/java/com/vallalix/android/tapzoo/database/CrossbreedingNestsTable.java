package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.BreedingSlotManager;
import com.vallalix.android.tapzoo.model.CrossbreedSlotCostTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the state of the crossbreeding nests.
 */
public class CrossbreedingNestsTable extends NestTable {

    public CrossbreedingNestsTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "crossbreeding_nests";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        List<Column> columns = null;
        switch (version) {
        // The table is created at version 27 with one locked row; NestTable.readNests fills the model
        // from the stored rows.
        case 27:
            columns = new ArrayList<Column>();
            // Every column here allows null, and animalType has no default.
            columns.add(new Column("locked", ColumnType.INT, "1", true));
            columns.add(new Column("animalType", ColumnType.VARCHAR255, null, true));
            columns.add(new Column("hatchAtTime", ColumnType.LONG, "0", true));
            createTable(db, columns);

            ContentValues values = new ContentValues();
            values.put("locked", "1");
            db.insert(getTableName(), null, values);
            break;
        default:
            break;
        }
    }

    /**
     * Instantiates the nests from the model layer.
     */
    @Override
    public Object load(Object k) {
        return createNest(k);
    }

    /**
     * Instantiates the nests from the model layer.
     * @return CrossbreedSlotCostTable
     */
    public <K> CrossbreedSlotCostTable createNest(K k) {
        // The key argument is ignored; every call builds a fresh cost table from all stored nest
        // rows.
        CrossbreedSlotCostTable nests = new CrossbreedSlotCostTable();
        super.readNests(nests);
        return nests;
    }

    /**
     * Narrows load to the nest manager type, returning the same object that createNest builds.
     */
    public BreedingSlotManager findNest(Object k) {
        return createNest(k);
    }

}
