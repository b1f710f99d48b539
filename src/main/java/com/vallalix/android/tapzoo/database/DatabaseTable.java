/*
 * Abstract base for one SQLite table that persists objects of a single type. Subclasses supply the
 * table name, the schema upgrade steps, and how to write and load an object. save sends a write
 * either through the shared DbWriteQueue as a SaveTask or straight to write, depending on
 * asyncWrites. delete always goes through the queue as a DeleteTask, which ends in deleteObject.
 */
package com.vallalix.android.tapzoo.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;

import java.util.List;

public abstract class DatabaseTable<T> {
	/**
	 * Shared by every table: while false, save returns without writing; enable() sets it back to
	 * true.
	 */
	private static boolean enabled = true;
	private SQLiteOpenHelper helper;
	protected boolean asyncWrites = true;

	public <T> DatabaseTable(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public static void enable() {
		enabled = true;
	}

	abstract public void upgrade(SQLiteDatabase db, int oldVersion);

	protected void createTable(SQLiteDatabase db, List<Column> columns) {
		String sql = "CREATE TABLE " + getTableName() + " (";
		// Every table made here gets this _id column, which subclasses use to find rows for update
		// and delete.
		sql += "_id integer primary key autoincrement, ";

		for (int i = 0; i < columns.size(); i++) {
			// Each Column is added through its string form, with comma separators between columns.
			sql += columns.get(i);
			if (i + 1 != columns.size())
				sql += ", ";
		}
		sql += ")";

		db.execSQL(sql);
	}

	abstract protected void write(T object);
	abstract public <K> T load(K argument);

	public T loadDefault() {
		return this.load(null);
	}

	protected void deleteObject(T bag) { }

	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	abstract public String getTableName();

	public final void save(T object) {
		if (!enabled) {
			return;
		}
		if (asyncWrites) {
			DbWriteQueue.post(new SaveTask(this, object));
		} else {
			write(object);
		}
	}

	/**
	 * Unlike save, this ignores both the enabled flag and asyncWrites.
	 */
	public final void delete(T object) {
		DbWriteQueue.post(new DeleteTask(this, object));
	}
}
