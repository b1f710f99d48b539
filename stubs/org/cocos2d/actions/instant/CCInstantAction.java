// Stand-in for the cocos2d engine: an action that completes at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCInstantAction extends CCFiniteTimeAction {
    protected CCInstantAction() {
        super(0);
    }

    @Override
    public void step(float dt) {
        update(1);
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
