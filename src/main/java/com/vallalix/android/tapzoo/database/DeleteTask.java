/*
 * A deferred delete: when the write queue runs it, the table's deleteObject gets the stored
 * object.
 */
package com.vallalix.android.tapzoo.database;

class DeleteTask implements Runnable {
	final DatabaseTable table;
	final Object object;

	DeleteTask(DatabaseTable table, Object object) {
		this.table = table;
		this.object = object;
	}

	@Override
	public void run() {
		table.deleteObject(object);
	}
}
