package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.observer.ChangeListener;

class ItemChangeForwarder implements ChangeListener {
	final CageNode listener;
	final AnimalCage item;

	ItemChangeForwarder(CageNode listener, AnimalCage item) {
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void notifyChanged() {
		listener.refresh(item);
	}
}
