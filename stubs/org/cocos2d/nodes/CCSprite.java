// Stand-in for the cocos2d engine: a node showing a rectangle of a texture (nothing is drawn).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
    public boolean flipX_;
    private CCTexture2D texture;
    private CGRect rect = new CGRect();
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccWHITE;

    public CCSprite(CCTexture2D texture) {
        this(texture, CGRect.make(CGPoint.zero(), texture.getBitmapContentSize()));
    }

    public CCSprite(CCTexture2D texture, CGRect rect) {
        setAnchorPoint(0.5f, 0.5f);
        this.texture = texture;
        setTextureRect(rect);
    }

    /** An image from the assets; throws a RuntimeException when it cannot be loaded. */
    public CCSprite(String path) {
        this(loadImage(path));
    }

    private static CCTexture2D loadImage(String path) {
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(path);
        if (texture.hasFailedToLoad()) {
            throw new RuntimeException("cannot load image: " + path);
        }
        return texture;
    }

    public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
        return new CCSprite(texture, rect);
    }

    public static CCSprite sprite(String path, CGRect rect) {
        return new CCSprite(loadImage(path), rect);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
    }

    public void setTextureRect(CGRect r) {
        rect = CGRect.make(r.origin, r.size);
        setContentSize(r.size);
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect.origin, rect.size);
    }

    public CCSpriteFrame displayedFrame() {
        return CCSpriteFrame.frame(texture, rect, false, CGPoint.zero(), rect.size);
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        // The engine also takes the frame's offset, its rotation and its original size as the
        // content size. This stub keeps only the frame's texture and rect.
        texture = frame.getTexture();
        setTextureRect(frame.getRect());
    }

    public void setFlipX(boolean flip) {
        flipX_ = flip;
    }

    /** Unscaled content width. */
    public float getWidth() {
        return getContentSize().width;
    }

    /** Unscaled content height. */
    public float getHeight() {
        return getContentSize().height;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }

    public ccColor3B getColor() {
        return color;
    }
}
