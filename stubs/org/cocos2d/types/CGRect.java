// Stand-in for the cocos2d engine: a rectangle (origin and size).
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public CGRect() {
        this(0, 0, 0, 0);
    }

    public CGRect(float x, float y, float w, float h) {
        origin = new CGPoint(x, y);
        size = new CGSize(w, h);
    }

    public CGRect(CGPoint origin, CGSize size) {
        this(origin.x, origin.y, size.width, size.height);
    }

    public static CGRect make(CGPoint origin, CGSize size) {
        return new CGRect(origin, size);
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect(x, y, w, h);
    }

    public static float minX(CGRect r) {
        return r.origin.x;
    }

    public static float minY(CGRect r) {
        return r.origin.y;
    }

    public static float maxX(CGRect r) {
        return r.origin.x + r.size.width;
    }

    public static float maxY(CGRect r) {
        return r.origin.y + r.size.height;
    }

    /** Edges count as inside. */
    public boolean contains(float x, float y) {
        return x >= minX(this) && x <= maxX(this) && y >= minY(this) && y <= maxY(this);
    }

    @Override
    public String toString() {
        return "{" + origin + ", " + size + "}";
    }
}
