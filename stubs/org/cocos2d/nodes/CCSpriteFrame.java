// Stand-in for the cocos2d engine: a rectangle of a texture shown by a sprite.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
    private final CCTexture2D texture;
    private final CGRect rect;
    private final boolean rotated;
    private final CGPoint offset;
    private final CGSize originalSize;

    protected CCSpriteFrame(CCTexture2D texture, CGRect rect, boolean rotated, CGPoint offset, CGSize originalSize) {
        this.texture = texture;
        this.rect = CGRect.make(rect.origin, rect.size);
        this.rotated = rotated;
        this.offset = offset;
        this.originalSize = originalSize;
    }

    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, boolean rotated, CGPoint offset,
            CGSize originalSize) {
        return new CCSpriteFrame(texture, rect, rotated, offset, originalSize);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGRect getRect() {
        return CGRect.make(rect.origin, rect.size);
    }
}
