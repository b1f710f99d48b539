// Stand-in for the cocos2d engine: a layer of one colour (kept as a value, not drawn).
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
    private ccColor3B color;
    private int opacity;

    public CCColorLayer(ccColor4B color) {
        this.color = new ccColor3B(color.r, color.g, color.b);
        opacity = color.a;
    }

    public CCColorLayer(ccColor4B color, float width, float height) {
        this(color);
        setContentSize(width, height);
    }

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        return new CCColorLayer(color, width, height);
    }

    public void changeWidth(float width) {
        setContentSize(width, getContentSize().height);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(ccColor3B color) {
        // Keeps the given object itself; cocos2d copies its components.
        this.color = color;
    }

    public ccColor3B getColor() {
        return color;
    }
}
