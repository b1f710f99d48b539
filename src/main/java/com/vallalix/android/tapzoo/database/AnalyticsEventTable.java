package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsEventTable extends DatabaseTable {
	public AnalyticsEventTable(SQLiteOpenHelper helper) {
		super(helper);
	}
	
    /**
     * Performs the database modifications needed for the given feature.
     * 
     * @param database database access
     * @param featureId feature ID that has been added
     */
	@Override
	public void upgrade(SQLiteDatabase database, int featureId) {
		switch(featureId) {
            case 1: {
                List<Column> columns = new ArrayList<Column>();
                columns.add(new Column("event_data", ColumnType.TEXT, "NULL", false));            
                createTable(database, columns); 
                break;
            }
		}
	}

    
	/**
	 * Only the payload is stored; the row ID assigned by SQLite becomes the event's ID when it is
	 * read back.
	 */
	protected void insertAnalyticsEvent(AnalyticsEvent event) {
        final ContentValues values = new ContentValues();
        values.put("event_data", event.getPayload());
        getDatabase().insert(getTableName(), null, values);	
	}
	
	
	@Override
	protected void write(Object template) {
		insertAnalyticsEvent((AnalyticsEvent)template);
	}
	

    /**
     * Single analytics events can't be loaded; this always throws.
     * 
     * @param template
     *            an event with the same primary key
     */
	@Override
	public Object load(Object template) {
		return getAnalyticsEventTemplate(template);
	}


    /**
     * Always throws, since analytics events are only read all at once.
     * 
     */
	public <K> AnalyticsEvent getAnalyticsEventTemplate(K template) {
		throw new RuntimeException("Can't get instance of AnalyticsEvent");
	}
	

	@Override
	public String getTableName() {
		return "analytics_events";
	}

	
	/** Populates and returns a {@link List} of {@link AnalyticsEvent} objects. */
	public List<AnalyticsEvent> getAllAnalyticsEvents() {
		List<AnalyticsEvent> eventList = new ArrayList<AnalyticsEvent>();
		String[] columns = new String[] {"_id", "event_data"};
		Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				int id = cursor.getInt(0);
				String payload = cursor.getString(1);
				eventList.add(new AnalyticsEvent(id, payload));
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return eventList;
	}
	
	
	/** 
	 * Deletes all the analytics events from the database in the passed in {@code List<AnalyticsEvent>}
	 * 
	 * @param eventList the list of events that need to be deleted
	 */
	public void deleteEvents(List<AnalyticsEvent> eventList) {
		// Passing null does nothing. An empty list builds "_id in ()".
		if (eventList != null) {
			StringBuffer buffer = new StringBuffer(100);
			buffer.append("_id in (");
			boolean first = true;
			for (AnalyticsEvent item: eventList) {
				if (first) {
					first = false;
				} else {
					buffer.append(", ");
				}
				// IDs are joined straight into the SQL text; for events 3 and 7 the clause is "_id
				// in (3, 7)".
				buffer.append(item.getId());
			}
			buffer.append(")");
			getDatabase().delete("analytics_events", buffer.toString(), null);
		}
	}
}
