/*
 * A deferred save: when run from the write queue, it passes the stored object to the table's
 * write.
 */
package com.vallalix.android.tapzoo.database;

class SaveTask implements Runnable {
	final DatabaseTable table;
	final Object object;

	SaveTask(DatabaseTable table, Object object) {
		this.table = table;
		this.object = object;
	}

	@Override
	public void run() {
		table.write(object);
	}
}
