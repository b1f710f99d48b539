/*
 * Update callback behind AvatarSprite.attachTo that retries each tick until the avatar's model is
 * active, then attaches the sprite to the node and unschedules itself.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class WaitForActiveCallback implements UpdateCallback {
	final AvatarSprite avatar;
	final CCNode node;

	WaitForActiveCallback(AvatarSprite avatar, CCNode node) {
		this.avatar = avatar;
		this.node = node;
	}

	@Override
	public void update(float dt) {
		// The node is recorded on every tick, so refreshState can attach to it again when the
		// avatar becomes active.
		avatar.pendingNode = node;
		if (avatar.getModelData().isActive()) {
			avatar.attachDirectly(node);
			node.unschedule(this);
		}
	}
}
