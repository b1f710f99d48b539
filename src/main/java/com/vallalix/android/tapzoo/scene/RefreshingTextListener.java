/*
 * Asset-load listener that updates a cage's label on every load event. For start, success and
 * failure alike, the base class handles the event first, then the inherited status goes to
 * CageNode.updateLabel.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.AssetLoadListener;

class RefreshingTextListener extends AssetLoadListener {
	final CageNode owner;

	RefreshingTextListener(CageNode owner) {
		this.owner = owner;
	}

	@Override
	public void onAssetStarted(String asset) {
		super.onAssetStarted(asset);
		owner.updateLabel(status);
	}

	@Override
	public void onAssetLoaded(String asset) {
		super.onAssetLoaded(asset);
		owner.updateLabel(status);
	}

	@Override
	public void onAssetFailed(String asset) {
		super.onAssetFailed(asset);
		owner.updateLabel(status);
	}
}
