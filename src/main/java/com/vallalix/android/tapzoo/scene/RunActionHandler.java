/*
 * Listener passed to AnimationCache.load. Once the task is done, it runs the task's action on the
 * popup sprite.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationTask;
import com.vallalix.android.tapzoo.animation.TaskListener;

class RunActionHandler implements TaskListener {
	final CoinPopupView popup;
	RunActionHandler(CoinPopupView popup) {
		this.popup = popup;
	}
	@Override
	public void onTaskDone(AnimationTask t) {
		popup.getSprite().runAction(t.createAction());
	}
}
