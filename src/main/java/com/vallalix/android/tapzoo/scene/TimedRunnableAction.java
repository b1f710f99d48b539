package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/**
 * Action that runs its body when it stops.
 */
public abstract class TimedRunnableAction extends CCFiniteTimeAction {

	public TimedRunnableAction() {
		this(0);
	}
	
	TimedRunnableAction(float duration) {
		super(duration);
	}

	public abstract void run();

	/**
	 * Runs the body when the action stops; with the default zero duration that happens at once.
	 */
	@Override
	public void stop() {
		run();
	}
}
