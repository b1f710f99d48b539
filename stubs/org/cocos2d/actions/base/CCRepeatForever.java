// Stand-in for the cocos2d engine: repeats an action until it is stopped.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    protected CCRepeatForever(CCIntervalAction action) {
        other = action;
    }

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    /** The inner action is started again at most once per step, so a zero duration cannot spin. */
    @Override
    public void step(float dt) {
        other.step(dt);
        // Cocos2d carries the overshoot into the restart; here it's dropped.
        if (other.isDone()) {
            other.stop();
            other.start(target);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
