package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.observer.ChangeListener;

/**
 * Deletes the trash row when the trash item reports a change.
 */
class TrashListener implements ChangeListener {
	final TrashTable table;
	final TrashItem trash;
	
	TrashListener(TrashTable table, TrashItem trash) {
		this.table = table;
		this.trash = trash;
	}

	/**
	 * Any change notification at all removes the row; it does not save the trash item.
	 */
	@Override
	public void notifyChanged() {
		table.delete(trash);
	}
}
