// Stand-in for the cocos2d engine: moves a node to a point over time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    private final CGPoint endPosition;
    protected CGPoint startPosition;
    protected CGPoint delta;

    protected CCMoveTo(float duration, CGPoint pos) {
        super(duration);
        endPosition = CGPoint.ccp(pos.x, pos.y);
    }

    public static CCMoveTo action(float duration, CGPoint pos) {
        return new CCMoveTo(duration, pos);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = aTarget.getPosition();
        delta = CGPoint.ccpSub(endPosition, startPosition);
    }

    @Override
    public void update(float t) {
        target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
    }
}
