/*
 * Persists placed grid items (sidewalk tiles, front gates and other decorations) as rows holding
 * name, type and grid position, keyed by _id. Writes go through upsert, which inserts an item
 * whose id is -1 and gives it the new row id, and otherwise updates the row with that id. observe
 * hooks an item so that every change saves it again. Reading is all-at-once through loadAll, which
 * rebuilds each item's subclass from its type column, while single-item load throws. Upgrading
 * from version 1 creates the table and seeds two front-gate rows.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.FrontGate;
import com.vallalix.android.tapzoo.model.GameObjectRegistry;
import com.vallalix.android.tapzoo.model.GridObjectType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacedItem;
import com.vallalix.android.tapzoo.model.SidewalkTile;
import com.vallalix.android.tapzoo.model.Structure;

import java.util.ArrayList;
import java.util.List;

public class GridObjectTable extends DatabaseTable
{

	public GridObjectTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion) {
		switch (oldVersion) {
		case 1:
			List<Column> columns = new ArrayList<Column>();
			columns.add(new Column("type", ColumnType.VARCHAR255, "NULL", false));
			columns.add(new Column("name", ColumnType.VARCHAR255, "NULL", false));
			columns.add(new Column("x_position", ColumnType.INT, "NULL", false));
			columns.add(new Column("y_position", ColumnType.INT, "NULL", false));
			createTable(db, columns);

			// Both gates share x 3 and differ only in y, 1 against 3; the positions are given as
			// strings to match the INT columns.
			ContentValues entryEast = new ContentValues();
			entryEast.put("type", "ENTRY_DECORATION");
			entryEast.put("name", "FrontGateEast");
			entryEast.put("x_position", "3");
			entryEast.put("y_position", "1");
			
			ContentValues entryWest = new ContentValues();
			entryWest.put("type", "ENTRY_DECORATION");
			entryWest.put("name", "FrontGateWest");
			entryWest.put("x_position", "3");
			entryWest.put("y_position", "3");

			db.insert(getTableName(), null, entryEast);
			db.insert(getTableName(), null, entryWest);

			break;
		default:
			break;
		}

	}

	protected void upsert(PlacedItem object) {
		ContentValues values = new ContentValues();
		// The four columns here line up with the ones loadAll reads back.
		values.put("name", object.getName());
		values.put("type", object.getSourceType().toString());
		values.put("x_position", object.getPosition().x);
		values.put("y_position", object.getPosition().y);
		// An id of -1 marks an item that has no row yet.
		if (object.getId() == -1) {
			// insertWithOnConflict returns the new row id, or -1 when no row was inserted, so in
			// that case the item stays at -1.
			int id = (int) getDatabase().insertWithOnConflict(getTableName(), null, values,SQLiteDatabase.CONFLICT_IGNORE);
			object.setId(id);
		} else {
			// Updates the row whose _id equals the item's id; if no row matches, nothing is
			// written.
			getDatabase().update(getTableName(), values, "_id = ?", new String[] { object.getId() + "" });
		}
	}

	protected void remove(PlacedItem object) {
		getDatabase().delete(getTableName(), "_id = ?", new String[] { Integer.toString(object.getId()) });
	}


	public void observe(final PlacedItem object) {
		object.addObserver(new GridObjectListener(this, object));
	}

	@Override
	protected void write(Object object) {
		upsert((PlacedItem) object);
	}

	@Override
	public Object load(Object argument) {
		// Single-object loading always throws here; callers must use loadAll.
		return loadUnsupported(argument);
	}
	
	@Override
	protected void deleteObject(Object object) {
		remove((PlacedItem)object);
	}

	@Override
	public String getTableName() {
		return "non_interactive_grid_objects";
	}
	
	
	/**
	 * Reads the whole table. Cursor indexes 0 to 4 follow the projection order name, type,
	 * x_position, y_position, _id.
	 */
	public List<PlacedItem> loadAll() {
		Cursor cursor = getDatabase().query(getTableName(),
				new String[] { "name", "type", "x_position", "y_position", "_id" }, null, null,
				null, null, null);
		List<PlacedItem> items = new ArrayList<PlacedItem>();
		if (cursor.moveToFirst()) {
			do {
				PlacedItem object = null;
				// The stored name is resolved to its Structure through the registry before the
				// item is built.
				Structure structure = (GameObjectRegistry.getInstance().getObject(cursor.getString(0)));
				// The type is matched case-insensitively: SIDEWALK gives a SidewalkTile,
				// ENTRY_DECORATION gives a FrontGate, and any other value gives a Decoration.
				if (cursor.getString(1).equalsIgnoreCase(GridObjectType.SIDEWALK.name())) {
					object = new SidewalkTile(structure, new GridPoint(cursor.getInt(2), cursor.getInt(3)));
					
				} else if (cursor.getString(1).equalsIgnoreCase(GridObjectType.ENTRY_DECORATION.name())) {
					object = new FrontGate(structure, new GridPoint(cursor.getInt(2), cursor.getInt(3)));
					
				} else {
					object = new Decoration(structure, new GridPoint(cursor.getInt(2), cursor.getInt(3)));
				}
				// Carrying over the row id lets a later upsert update this row instead of
				// inserting a duplicate.
				object.setId(cursor.getInt(4));
				items.add(object);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return items;
	}

	public <K> PlacedItem loadUnsupported(K argument) {
		throw new RuntimeException("Can only get all");
	}
	
}
