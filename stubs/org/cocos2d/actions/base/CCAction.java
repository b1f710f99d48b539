// Stand-in for the cocos2d engine: the base of all actions run on a node.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCAction {
    public static final int kCCActionTagInvalid = -1;

    protected CCNode target;
    private int tag = kCCActionTagInvalid;

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public void stop() {
    }

    public void step(float dt) {
    }

    public void update(float t) {
    }

    public boolean isDone() {
        return true;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
