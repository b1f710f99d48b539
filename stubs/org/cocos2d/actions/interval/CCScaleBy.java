// Stand-in for the cocos2d engine: multiplies a node's scale over time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCIntervalAction {
    private final float factor;
    private float startX;
    private float startY;

    protected CCScaleBy(float duration, float s) {
        super(duration);
        factor = s;
    }

    public static CCScaleBy action(float duration, float s) {
        return new CCScaleBy(duration, s);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startX = aTarget.getScaleX();
        startY = aTarget.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(startX + (startX * factor - startX) * t);
        target.setScaleY(startY + (startY * factor - startY) * t);
    }
}
