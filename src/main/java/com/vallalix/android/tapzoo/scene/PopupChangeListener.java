/*
 * Observer on the coin popup's model that re-syncs the popup's position and coin visibility on
 * each change.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.observer.ChangeListener;

class PopupChangeListener implements ChangeListener {

	final CoinPopupView popup;
	PopupChangeListener(CoinPopupView d) {
		popup = d;
	}
	@Override
	public void notifyChanged() {
		// Skips updates while the popup has no sprite.
		if (popup.getSprite() != null) {
			popup.updatePosition();
			popup.updateVisibility();
		}
	}
}
