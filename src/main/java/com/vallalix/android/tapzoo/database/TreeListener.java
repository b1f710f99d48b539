/*
 * Observer that saves one tree through its table each time that tree reports a change, keeping the
 * stored row in step.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.GorillaHarvest;
import com.vallalix.android.tapzoo.observer.ChangeListener;

/**
 * Callback to save this row when it changes.
 */
class TreeListener implements ChangeListener {
	/**
	 * Both references are final, so each listener stays bound to one table and one tree.
	 */
	final TreeTable table;
	final GorillaHarvest tree;
	
	TreeListener(TreeTable table, GorillaHarvest tree) {
		this.table = table;
		this.tree = tree;
	}

	@Override
	public void notifyChanged() {
		table.save(tree);
	}
}
