// Stand-in for the cocos2d engine: instant action that moves the node to a point.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCPlace extends CCInstantAction {
    private final CGPoint position;

    protected CCPlace(CGPoint pos) {
        position = pos;
    }

    public static CCPlace action(CGPoint pos) {
        return new CCPlace(pos);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        aTarget.setPosition(position);
    }
}
