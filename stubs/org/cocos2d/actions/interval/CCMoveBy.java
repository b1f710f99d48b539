// Stand-in for the cocos2d engine: moves a node by an offset over time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint offset;

    protected CCMoveBy(float duration, CGPoint pos) {
        super(duration, pos);
        offset = CGPoint.ccp(pos.x, pos.y);
    }

    public static CCMoveBy action(float duration, CGPoint pos) {
        return new CCMoveBy(duration, pos);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        delta = CGPoint.ccp(offset.x, offset.y);
    }

    public CCMoveBy reverse() {
        return new CCMoveBy(duration, CGPoint.ccp(-offset.x, -offset.y));
    }
}
