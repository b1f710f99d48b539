// Stand-in for the cocos2d engine: the points of a cubic Bezier path.
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint controlPoint_1;
    public CGPoint controlPoint_2;
    public CGPoint endPosition;
}
