/*
 * Ties one placed item to its table, so that each change notice from the item saves that same
 * item, queued or direct according to the table's asyncWrites.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.PlacedItem;
import com.vallalix.android.tapzoo.observer.ChangeListener;

class GridObjectListener implements ChangeListener {
	final GridObjectTable owner;
	final PlacedItem entity;
	
	GridObjectListener(GridObjectTable owner, PlacedItem entity) {
		this.owner = owner;
		this.entity = entity;
	}
	
	@Override
	public void notifyChanged() {
		owner.save(entity);
	}
}
