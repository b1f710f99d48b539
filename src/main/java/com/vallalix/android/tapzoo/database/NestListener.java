/*
 * Connects a breeding slot manager to its table: each slot change saves the whole manager, which
 * rewrites every nest row.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.BreedingSlotManager;
import com.vallalix.android.tapzoo.model.SlotsObserver;

class NestListener implements SlotsObserver {
	final NestTable owner;
	final BreedingSlotManager nests;
	
	NestListener(NestTable owner, BreedingSlotManager nests) {
		this.owner = owner;
		this.nests = nests;
	}
	
	@Override
	public void onSlotsChanged() {
		owner.save(nests);
	}
}
