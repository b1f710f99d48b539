package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.GorillaHarvest;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object responsible for persisting trees.
 * 
 */
public class TreeTable extends EntityTable {
	
    /**
     * Constructs a tree data access object.
     * 
     * @param helper access to the database
     */
	public TreeTable(SQLiteOpenHelper helper) {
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
        switch(featureId) {
            case 1: {            
                List<Column> columns = new ArrayList<Column>();
                columns.add(new Column("name", ColumnType.VARCHAR255, "NULL", false));
                columns.add(new Column("x_position", ColumnType.INT, "NULL", false));
                columns.add(new Column("y_position", ColumnType.INT, "NULL", false));
                columns.add(new Column("lastHarvestTime", ColumnType.LONG, "NULL", false));
                createTable(database, columns); // Creates table using columns defined
                break;
            }
        }
    }

	@Override
	protected void write(Object template) {
		saveTreeRow((GorillaHarvest)template);		
	}
	
    /**
     * Single trees are not loaded by template; this always returns null.
     * 
     * @param template
     *            A tree with the same primary key.
     */
	@Override
	public Object load(final Object template) {
		return getTreeTemplate(template);		
	}
	/**
	 * Begins watching a {@link GorillaHarvest} instance for changes.  When a change
	 * happens, this data access layer specifies how to save it.
	 */
	public void watchTree(GorillaHarvest tree) {
		// Every call adds one more observer, so a tree watched twice is saved twice on each
		// change.
		tree.addObserver(new TreeListener(this, tree));
	}

    /**
     * Saves a {@link GorillaHarvest} object.
     * 
     * @param tree
     *            the tree to save
     */
    protected void saveTreeRow(GorillaHarvest tree) {
        final ContentValues values = new ContentValues();
        values.put("name", tree.getName());
        values.put("x_position", tree.getPosition().x);
        values.put("y_position", tree.getPosition().y);
		values.put("lastHarvestTime", tree.getGrowthStart());
		
        // An ID of -1 marks a tree with no row yet. The insert ID becomes the tree's ID; with
        // CONFLICT_IGNORE, an ignored insert returns -1, which leaves the tree unsaved.
        if (tree.getId() == -1) {
			tree.setId((int) getDatabase().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE));
		} else {
			getDatabase().update(getTableName(), values, "_id = ?", new String[] {""+ tree.getId()});
		}
    }

	@Override
	public String getTableName() {
		return "trees";
	}

	public List<GorillaHarvest> getAllTrees() {
	    List<GorillaHarvest> list = new ArrayList<GorillaHarvest>();
            
        // The column order is not the same as in TrashTable: here name is index 0 and _id is index
        // 3.
        String[] columns = new String[] {"name", "x_position", "y_position", "_id", "lastHarvestTime"};
        
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null);
        
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
            	// The tree type is looked up by its stored name, and the position and growth start
            	// are read by the column indexes above.
            	GorillaHarvest tree = new GorillaHarvest(GameObjectTypeRegistry.getInstance().getTree(cursor.getString(0)), new GridPoint(cursor.getInt(1), cursor.getInt(2)), cursor.getLong(4));
            	tree.setId(cursor.getInt(3));
                list.add(tree);
                cursor.moveToNext();
            }
        }

        cursor.close();

        return list;
	}
	

    /**
     * Always returns null, so load never finds a single tree.
     */
    public <K> GorillaHarvest getTreeTemplate(K template)
    {
        return null;
    }	
    
    protected void persistEntity(PlacedObject obj) {
        saveTreeRow((GorillaHarvest)obj);
    }
}
