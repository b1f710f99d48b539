/*
 * Persists breeding nests, one row per slot, each with a locked flag and an optional hatching
 * animal and end time. writeNests rewrites the whole table inside one transaction, and readNests
 * rebuilds the slots in cursor order. The NestListener attached by observe saves the manager after
 * each slot change. Upgrades create and seed the table, and later repair its locked rows.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.BreedingSlotManager;
import com.vallalix.android.tapzoo.model.Countdown;

import java.util.ArrayList;
import java.util.List;

public class NestTable extends DatabaseTable
{
	
	public NestTable(SQLiteOpenHelper helper) {
		super(helper);
	}
	
	/**
	 * Sets only the locked column, so animalType keeps its null default and hatchAtTime its
	 * default of 0, giving an empty nest.
	 */
	private void insertLockState(SQLiteDatabase db, boolean locked) {
		ContentValues values = new ContentValues();
		values.put("locked", locked ? "1" : "0");
		db.insert(getTableName(), null, values);
	}
	
	/**
	 * Counts rows by running a full query and reading the cursor size, and closes the cursor even
	 * if the query throws.
	 */
	private int countAll(SQLiteDatabase db) {
		Cursor result = null;
		try {
			result = db.query(getTableName(), null, null, null,  null,null, null);
			return result.getCount();
		} finally {
			if (result != null) {
				result.close();
			}
		}
	}
	
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion) {
		switch (oldVersion) {
			case 1:
				List<Column> columns = new ArrayList<Column>();
				columns.add(new Column("locked", ColumnType.INT, "1", true));
				columns.add(new Column("animalType", ColumnType.VARCHAR255, null, true));
				columns.add(new Column("hatchAtTime", ColumnType.LONG, "0", true));
				createTable(db, columns);
				// New tables start with two nests, one open and then one locked.
				insertLockState(db, false);
				insertLockState(db, true);
				break;
			// A new table gets one open and one locked nest at version 1, an empty one gets them here.
			// When more than one nest is locked, all locked rows are removed and a single one is
			// added back, so open nests remain.
			case 29:
				// Seed an empty table and keep only one locked nest
				if (countAll(db) == 0) {
					insertLockState(db, false);
					insertLockState(db, true);
				}
				// For example, with one open nest and three locked ones the count is 3: all three
				// locked rows are deleted and one is inserted again, leaving two rows.
				if (countLocked(db) > 1) {
					db.delete(getTableName(), "locked = ?", new String[]{"1"});
					insertLockState(db, true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Same counting method as countAll, limited to rows whose locked value is 1.
	 */
	public int countLocked(SQLiteDatabase db) {
		Cursor result = null;
		try {
			result = db.query(getTableName(), null, "locked = ?",
				new String[] { "1" }, null,null, null);
			return result.getCount();
		} finally {
			if (result != null) {
				result.close();
			}
		}
	}

	public void readNests(BreedingSlotManager manager) {

		String[] columns = new String[] {"locked", "animalType","hatchAtTime"};

		AnimalTypeCatalog catalog = AnimalTypeCatalog.getInstance();
		Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
		// On an empty table getCount is 0, so the loop never reads the cursor.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			// Only the value 1 counts as locked; any other value gives an open nest.
			BreedingSlot nest = new BreedingSlot(cursor.getInt(0) == 1);
			String animalName = cursor.getString(1);
			// A null animalType marks an empty slot, and hatchAtTime is then ignored.
			if (animalName != null) {
				AnimalType definition = catalog.findByName(animalName);
				long endTime = cursor.getLong(2);
				// The stored hatchAtTime becomes the countdown's end time.
				nest.setItem(new Countdown(definition, endTime));
			}
			manager.addSlot(nest);
			cursor.moveToNext();
		}
		cursor.close();
	}

	@Override
	protected void write(Object object) {
		writeNests((BreedingSlotManager)object);
	}
	
	@Override
	public Object load(Object argument) {
		return loadNests(argument);
	}


	/**
	 * Every write replaces all rows, so row ids change each time and the stored order follows
	 * getSlots. Because everything runs in one transaction, a failure before
	 * setTransactionSuccessful rolls back to the previous rows.
	 */
	protected void writeNests(BreedingSlotManager nests) {
		// We delete ALL the slots, and re-save them all
		try {
			getDatabase().beginTransaction();
			getDatabase().execSQL("delete from " + getTableName());
			for (BreedingSlot slot : nests.getSlots()) {
				ContentValues values = new ContentValues();
				values.put("locked", slot.isLocked() ? 1 : 0);
				// Empty slots leave animalType null, which readNests treats as having no item.
				if (slot.hasItem()) {
					Countdown timer = slot.getItem();
					values.put("animalType", timer.getDefinition().getName());
					values.put("hatchAtTime", timer.getEndTime());
				}
				getDatabase().insert(getTableName(), null, values);
			}
			getDatabase().setTransactionSuccessful();
		} finally {
			getDatabase().endTransaction();
		}
	}

	public void observe(final BreedingSlotManager nests) {
		nests.setObserver(new NestListener(this,nests));
	}

	/**
	 * The argument is not used; every call reads the whole table into a new manager.
	 */
	public <K> BreedingSlotManager loadNests(K argument) {
		BreedingSlotManager nests = new BreedingSlotManager();
		readNests(nests);
		return nests;
	}

	@Override
	public String getTableName() {
		return "nests";
	}

}
