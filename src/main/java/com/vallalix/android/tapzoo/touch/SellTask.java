/*
 * Posted by SellTool.onTap through runOnUiThread; it runs trySell, which may show dialogs, for the
 * stored item.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.model.PlacedObject;

class SellTask implements Runnable {
	final SellTool owner;
	final PlacedObject item;
	SellTask(SellTool owner,
			PlacedObject item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		owner.trySell(item);
	}
}
