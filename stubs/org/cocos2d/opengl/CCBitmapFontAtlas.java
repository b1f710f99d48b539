// Stand-in for the cocos2d engine: a text label that keeps its text (nothing is drawn).
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCBitmapFontAtlas extends CCNode implements CCRGBAProtocol {
    private static final float LINE_HEIGHT = 20;

    private final String fntFile;
    private String string;
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccWHITE;

    protected CCBitmapFontAtlas(String text, String fntFile) {
        // The .fnt file is kept but never read here; the engine builds the glyphs from it.
        this.fntFile = fntFile;
        setAnchorPoint(0.5f, 0.5f);
        setString(text);
    }

    public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
        return new CCBitmapFontAtlas(text, fntFile);
    }

    /** Keeps the text; the size is a nominal half a line height per character. */
    public void setString(String text) {
        string = text;
        setContentSize(text == null ? 0 : text.length() * LINE_HEIGHT / 2, LINE_HEIGHT);
    }

    public String getString() {
        return string;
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
