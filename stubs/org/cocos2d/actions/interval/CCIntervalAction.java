// Stand-in for the cocos2d engine: an action spread over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCFiniteTimeAction {
    protected float elapsed;

    protected CCIntervalAction(float duration) {
        super(duration);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
    }

    /** A zero duration completes on the first step. */
    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }
}
