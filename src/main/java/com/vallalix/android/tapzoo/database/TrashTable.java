package com.vallalix.android.tapzoo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.TrashItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access layer for {@link TrashItem} instances.
 */
public class TrashTable extends EntityTable {
	
    /**
     * Creates a manager for a set of {@link TrashItem}.
     * 
     * @param helper Access to the overall database
     */
	public TrashTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	/**
     * Performs the database modifications needed for the given feature.
     * 
     * @param database
     *            Access to database handle
     * @param featureId
     *            The feature ID that has been added
     */
	@Override
	public void upgrade(SQLiteDatabase database, int featureId) {
		switch (featureId) {
            // Feature 1 creates the table; any other feature ID leaves it unchanged.
            case 1: {
                List<Column> columns = new ArrayList<Column>();
                columns.add(new Column("name", ColumnType.VARCHAR255, "NULL", false));
                columns.add(new Column("x_position", ColumnType.INT, "NULL", false));
                columns.add(new Column("y_position", ColumnType.INT, "NULL", false));
                createTable(database, columns); // Creates table using columns
                                                // defined above
                break;
            }
        }
    }

	/**
	 * Registers a listener that deletes the trash row when the item reports a change; it writes
	 * nothing itself.
	 */
	public void watchTrash(TrashItem trash) {
		trash.addObserver(new TrashListener(this, trash));
	}
	
    /**
     * Trash can only be loaded all at once, so this always throws.
     * 
     * @param template
     *            A entity with the same primary key.
     */
	@Override
	public Object load(Object template) {
		// Always throws, because getTrashTemplate throws unconditionally.
		return getTrashTemplate(template);
	}

	/**
	 * Name of the table to which this DAO refers
	 */
	@Override
	public String getTableName() {
		return "trash";
	}
	
	/** Returns all of the trash in the database. */
	public List<TrashItem> getAllTrash() {
        List<TrashItem> list = new ArrayList<TrashItem>();
        // The column indexes used below follow this order: 0 is _id, 1 is name, 2 and 3 are the x
        // and y positions.
        String[] columns = new String[] { "_id", "name", "x_position", "y_position" };
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null,
            null);

        if (cursor.moveToFirst())
        {
            // The loop is bounded by the count, and moveToFirst guards the empty case, so an empty
            // table yields an empty list.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                TrashItem trash = new TrashItem(new GridPoint(cursor.getInt(2), cursor
                        .getInt(3)), cursor.getString(1));
                trash.setId(cursor.getInt(0));
                list.add(trash);
                cursor.moveToNext();
            }
        }

        cursor.close();

        return list;
	}
	
	public <K> TrashItem getTrashTemplate(K template) {
		throw new RuntimeException("Can only get all trash");
	}
}
