package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.SeenPairTracker;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Database table mapping for crash reports, each stored as a message together
 * with the version of the application.
 */
public class CrashReportTable extends DatabaseTable {
	public CrashReportTable(SQLiteOpenHelper helper) {
		super(helper);
	}

    /**
     * Performs the database modifications needed for the given feature.
     * 
     * @param database
     *            the SQLite database
     * @param featureId
     *            the feature that has just been activated
     */
	@Override
	public void upgrade(SQLiteDatabase database, int featureId) {
		switch (featureId) {
		// Feature 31 drops the table and recreates it, so all crash reports stored before that
		// point are lost.
		case 31:
			Logger.d("migration", "About to drop crash_reports");
			database.execSQL("drop table if exists " + getTableName());
			List<Column> columns = new ArrayList<Column>();
			Logger.d("migration", "Finished dropping crash_reports");
			columns.add(new Column("message", ColumnType.TEXT, "NULL", false));
			columns.add(new Column("version_id", ColumnType.TEXT, "NULL", false));
			Logger.d("migration", "About to create crash_reports");
			createTable(database, columns);
			break;
		}
	}

	/**
	 * Hook called when a crash report is saved; does nothing here.
	 * 
	 * @param crashReport comprehensive crash report object
	 */
	protected void onCrashReportAdded(SeenPairTracker crashReport) {
		
	}
	
	/**
	 * Saving a crash report object only calls the hook; rows are written by insertCrashReport
	 * alone.
	 */
	@Override
	protected void write(Object template) {
		onCrashReportAdded((SeenPairTracker)template);
	}

    /**
     * Returns all stored crash reports.
     */
	@Override
	public Object load(Object template) {
		// Ignores the template and reads every stored report.
		return getCrashReportTemplate(template);
	}

	@Override
	public String getTableName() {
		return "crash_reports";
	}

	/** 
	 * Insert a crash report into the database.
	 * 
	 * @param message error message for crash report
	 * @param versionId version of the application
	 */
	public void insertCrashReport(String message, String versionId) {
        // Null message or version values are allowed, since both columns are declared with a NULL
        // default.
        final ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("version_id", versionId);
        getDatabase().insert(getTableName(), null, values);	
	}
	
    /**
     * Reads every stored crash report, with its version, into one tracker.
     * 
     * @param template
     *            unused
     * @return the tracker holding all stored reports
     */
	public <K> SeenPairTracker getCrashReportTemplate(K template) {
		SeenPairTracker result = new SeenPairTracker();
		String columns[] = new String[] {"message", "version_id"};
		Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
		
		List<String[]> rows = new ArrayList<String[]>();
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); ++i) {
				rows.add(new String[] {cursor.getString(0), cursor.getString(1)});
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		// markSeen stores every pair it has not seen yet, so the rows just read are cleared first:
		// each pair is then stored once again instead of once more on every load.
		getDatabase().delete(getTableName(), null, null);
		for (String[] row : rows) {
			// Each message is paired with its version; a duplicate pair is stored only once.
			result.markSeen(row[0], row[1]);
		}
		return result;
	}
}
