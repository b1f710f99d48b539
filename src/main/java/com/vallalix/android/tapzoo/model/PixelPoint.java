/*
 * A cocos2d point in pixel space that converts to a grid cell through the GridPoint constructor.
 */
package com.vallalix.android.tapzoo.model;

import org.cocos2d.types.CGPoint;

public class PixelPoint extends CGPoint {

    public PixelPoint(float x, float y) {
        super(x, y);
    }

    public PixelPoint(CGPoint point) {
        super(point.x, point.y);
    }

    public GridPoint toGridPosition() {
        return new GridPoint(this);
    }
}
