/*
 * Observer that keeps an avatar sprite in step with its wandering-animal model. On each change it
 * refreshes the sprite first, which places it when the animal has just become active, and only
 * then animates an active animal.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.WanderingAnimal;
import com.vallalix.android.tapzoo.observer.ChangeListener;

class AvatarChangeListener implements ChangeListener {
	final AvatarSprite avatar;
	private final WanderingAnimal data;

	public AvatarChangeListener(AvatarSprite avatar, WanderingAnimal data) {
		this.avatar = avatar;
		this.data = data;
	}

	@Override
	public void notifyChanged() {
		avatar.refreshState(data);
		if (data.isActive()) {
			avatar.animate();
		}
	}
}
