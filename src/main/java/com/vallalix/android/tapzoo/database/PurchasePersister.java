/*
 * Records in-app purchases as rows of sku and order id in the purchases table, with a unique index
 * on the order id. write inserts a PurchaseRecord, using its purchase token as the order id, and
 * load looks one up by that id. Lookups rebuild the record from IapProduct.findBySku and the key
 * passed in.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;

import java.util.ArrayList;
import java.util.List;

public class PurchasePersister extends DatabaseTable {
    private static final String TABLE_NAME = "purchases";

    public PurchasePersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        // Only version 1 does anything: it creates the table and then the unique index, which
        // needs the table to exist first.
        switch (oldVersion) {
        case 1:
            List<Column> columns = new ArrayList<Column>();
            columns.add(new Column("sku", ColumnType.VARCHAR255, "NULL", true));
            columns.add(new Column("orderId", ColumnType.VARCHAR255, "NULL", true));

            createTable(db, columns);
            db.execSQL("CREATE UNIQUE INDEX orderIdIdx ON " + getTableName() + "(orderId);");
        }
    }
    
    /**
     * A second purchase with the same token breaks the unique index; SQLiteDatabase.insert signals
     * this by returning -1 instead of throwing, so the first record stays.
     */
    protected void insertPurchase(com.vallalix.android.tapzoo.iap.PurchaseRecord purchase) {
        ContentValues cv = new ContentValues();
        cv.put("sku", purchase.getSku());
        cv.put("orderId", purchase.getPurchaseToken());
        
        getDatabase().insert(getTableName(), null, cv);
    }
    
    /**
     * The key is cast to String and throws ClassCastException for other types. Returns null when
     * no row matches, and otherwise builds the record from the first row's sku.
     */
    public <K> com.vallalix.android.tapzoo.iap.PurchaseRecord findByOrderId(K key) {
        com.vallalix.android.tapzoo.iap.PurchaseRecord res = null;
        String[] columns = { "sku", "orderId" };
        Cursor c = getDatabase().query(getTableName(), columns, "orderId = ?", new String[] { (String) key }, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            String sku = c.getString(0);
            res = new com.vallalix.android.tapzoo.iap.PurchaseRecord(com.vallalix.android.tapzoo.iap.IapProduct.findBySku(sku), (String) key);
        }
        c.close();
        return res;
    }

    @Override
    protected void write(Object entity) {
        // The cast throws ClassCastException for anything other than a PurchaseRecord.
        insertPurchase((com.vallalix.android.tapzoo.iap.PurchaseRecord) entity);
        
    }

    @Override
    public Object load(Object id) {
        return findByOrderId(id);
    }

}
