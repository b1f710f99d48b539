/*
 * Attached to the yes button of the sell dialog; when DismissOnceListener calls onDismissed, it
 * passes the stored item to SellTool.sellItem.
 */
package com.vallalix.android.tapzoo.touch;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class SellConfirmListener extends DismissOnceListener {
	final SellTool owner;
	final PlacedObject item; 
	
	SellConfirmListener(SellTool owner,
			PlacedObject item) {
		super();
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	protected void onDismissed(DialogInterface dialog) {
		owner.sellItem(item);
	}
}
