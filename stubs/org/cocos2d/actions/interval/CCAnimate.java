// Stand-in for the cocos2d engine: shows the frames of an animation on a sprite over time.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame origFrame;

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.frames().size() * animation.getDelay());
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation animation) {
        return new CCAnimate(animation, true);
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        origFrame = aTarget instanceof CCSprite ? ((CCSprite) aTarget).displayedFrame() : null;
    }

    @Override
    public void update(float t) {
        List<CCSpriteFrame> frames = animation.frames();
        int n = frames.size();
        // This stub skips a target that is not a CCSprite, whereas the engine's CCAnimate casts
        // its target to CCSprite.
        if (n == 0 || !(target instanceof CCSprite)) {
            return;
        }
        ((CCSprite) target).setDisplayFrame(frames.get(Math.min((int) (t * n), n - 1)));
    }

    @Override
    public void stop() {
        if (restoreOriginalFrame && origFrame != null && target instanceof CCSprite) {
            ((CCSprite) target).setDisplayFrame(origFrame);
        }
        super.stop();
    }

    /** The same frames backwards. */
    public CCAnimate reverse() {
        List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(animation.frames());
        Collections.reverse(frames);
        CCAnimation reversed = new CCAnimation(animation.getName(), animation.getDelay());
        for (CCSpriteFrame f : frames) {
            reversed.addFrame(f);
        }
        return new CCAnimate(reversed, restoreOriginalFrame);
    }
}
