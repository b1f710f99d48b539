/*
 * Scheduler callback that handles at most one pending animation-cache item per tick, spreading the
 * work across ticks; the elapsed time is ignored.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationCache;

import org.cocos2d.actions.UpdateCallback;

class SchedulerTickCallback implements UpdateCallback {
	final GameScene scene;

	SchedulerTickCallback(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void update(float dt) {
		if (AnimationCache.getInstance().hasPending()) {
			AnimationCache.getInstance().processNext();
		}
	}
}
