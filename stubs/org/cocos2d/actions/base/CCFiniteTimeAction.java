// Stand-in for the cocos2d engine: an action with a duration.
package org.cocos2d.actions.base;

public class CCFiniteTimeAction extends CCAction {
    protected float duration;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }
}
