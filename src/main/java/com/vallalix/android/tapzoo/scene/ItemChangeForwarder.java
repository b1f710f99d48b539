/*
 * Change listener that, on each notification, refreshes the CageNode with the AnimalCage it was
 * paired with at construction.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.observer.ChangeListener;

class ItemChangeForwarder implements ChangeListener {
	final CageNode cage;
	final AnimalCage item;

	ItemChangeForwarder(CageNode cage, AnimalCage item) {
		this.cage = cage;
		this.item = item;
	}

	@Override
	public void notifyChanged() {
		cage.refresh(item);
	}
}
