// Stand-in for the cocos2d engine: a named list of sprite frames with a delay between them.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCAnimation {
    private final String name;
    private final float delay;
    private final List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

    public CCAnimation(String name, float delay) {
        this.name = name;
        this.delay = delay;
    }

    /** A null array gives no frames. */
    public CCAnimation(String name, float delay, CCTexture2D... textures) {
        this(name, delay);
        if (textures != null) {
            for (CCTexture2D t : textures) {
                addFrame(t);
            }
        }
    }

    public static CCAnimation animation(String name, float delay) {
        return new CCAnimation(name, delay);
    }

    /** A frame covering the whole texture; null is skipped. */
    public void addFrame(CCTexture2D texture) {
        if (texture != null) {
            CGRect rect = CGRect.make(CGPoint.zero(), texture.getBitmapContentSize());
            frames.add(CCSpriteFrame.frame(texture, rect, false, CGPoint.zero(), rect.size));
        }
    }

    /** Null is skipped. */
    public void addFrame(CCSpriteFrame frame) {
        if (frame != null) {
            frames.add(frame);
        }
    }

    public String getName() {
        return name;
    }

    public float getDelay() {
        return delay;
    }

    public List<CCSpriteFrame> frames() {
        return frames;
    }
}
