// Stand-in for the cocos2d engine: a 2D point.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public CGPoint() {
        this(0, 0);
    }

    public CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint make(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint zero() {
        return new CGPoint(0, 0);
    }

    public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
        return new CGPoint(a.x + b.x, a.y + b.y);
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return new CGPoint(a.x - b.x, a.y - b.y);
    }

    public static CGPoint ccpMult(CGPoint p, float s) {
        return new CGPoint(p.x * s, p.y * s);
    }

    public static CGPoint ccpMidpoint(CGPoint a, CGPoint b) {
        return new CGPoint((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CGPoint)) {
            return false;
        }
        CGPoint p = (CGPoint) o;
        return p.x == x && p.y == y;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
