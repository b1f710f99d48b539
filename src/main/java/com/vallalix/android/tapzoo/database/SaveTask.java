package com.vallalix.android.tapzoo.database;

/**
 * Queued job that runs the table's write for one object.
 */
class SaveTask implements Runnable {
	final DatabaseTable table;
	final Object object;

	SaveTask(DatabaseTable db, Object object) {
		this.table = db;
		this.object = object;
	}

	@Override
	public void run() {
		table.write(object);
	}
}
