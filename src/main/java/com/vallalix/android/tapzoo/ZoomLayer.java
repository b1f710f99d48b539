package com.vallalix.android.tapzoo;

import java.util.List;

import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridRect;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Layer that can be panned and zoomed, with its position kept within bounds
 * computed from the sizes of two map rectangles.
 */
public class ZoomLayer extends CCLayer {

  /** Height-only extent of the first rectangle. */
  private GridPoint leftBorder;
  /** Height-only extent of the second rectangle. */
  private GridPoint rightBorder;

  /** The size of the first rectangle. */
  private GridPoint leftSize;
  /** The size of the second rectangle. */
  private GridPoint rightSize;

  /**
   * Bounds are in unscaled units; clampPosition multiplies them by the current scale.
   */
  private CGPoint minOffset = CGPoint.ccp(0, 0);
  private CGPoint maxOffset = CGPoint.ccp(0, 0);

  /** The smallest allowed scale. */
  public float minZoom = 0.3f;

  /**
   * Read during field setup, before the constructor runs.
   */
  private CGPoint anchorPoint = getAnchorPointInPixels();

  /** Horizontal zoom anchor relative to the layer position. */
  private float anchorX = anchorPoint.x;

  /** Vertical zoom anchor relative to the layer position. */
  private float anchorY = anchorPoint.y;

  public ZoomLayer() {
    setScale(1.3f);
    setPosition(460, 30);
  }

  /**
   * Clamps a position to the scaled offset bounds.
   * @param relative a CGPoint relative to the layer's zero.
   * @return a new clamped CGPoint
   */
  private CGPoint clampPosition(CGPoint relative) {
    float zoom = getScale();
    // Each axis is clamped on its own; max is applied last, so it wins if min is above max.
    return CGPoint.ccp(
        Math.min(Math.max(relative.x, minOffset.x * zoom), maxOffset.x * zoom),
        Math.min(Math.max(relative.y, minOffset.y * zoom), maxOffset.y * zoom));
  }

  /** Zoom out fully and center between the offset bounds. */
  public void resetZoom() {
    // Centers between the bounds scaled by minZoom, then applies that zoom.
    setPosition(CGPoint.ccpMult(CGPoint.ccpMidpoint(maxOffset, minOffset), minZoom));
    setScale(minZoom);
  }

  /**
   * Multiply the scale by a scalar, keeping the result between minZoom and 1.5.
   */
  public void zoomBy(float zoom) {
    // A NaN factor would poison the scale, so it is ignored.
    if (Float.isNaN(zoom)) {
      return;
    }
    float oldScale = getScale();
    // Scale stays within [minZoom, 1.5]; e.g. 1.2 times 1.4 gives 1.5.
    float newScale = Math.min(Math.max(oldScale * zoom, minZoom), 1.5F);
    setScale(newScale);  // won't conflict with setPosition; different variables.
    // The real factor after clamping, so the pan matches the scale that was applied.
    float factor = newScale / oldScale;
    float cpX = (anchorPoint.x - anchorX);
    float cpY = (anchorPoint.y - anchorY);
    // Shifting by the anchor's offset times (factor - 1) keeps the anchor point steady on screen,
    // e.g. offset 100 and factor 1.2 pans 20.
    float changeX = cpX * (factor - 1);
    float changeY = cpY * (factor - 1);
    panBy(changeX, changeY);
    anchorX -= changeX;
    anchorY -= changeY;
  }

  /**
   * Add a raw vector to position.
   */
  public void panBy(float deltaX, float deltaY) {
    CGPoint change = CGPoint.ccp(deltaX, deltaY);
    setPosition(clampPosition(CGPoint.ccpAdd(getPosition(), change)));
  }

  /**
   * Sets the pan bounds and minimum zoom from the sizes of two rectangles.
   * @param sizes A 2-element list of the rectangles.
   */
  public void setContentSizes(List<GridRect> sizes) {
    // Needs at least two rectangles; a shorter list throws.
    leftSize = new GridPoint(sizes.get(0).size);
    rightSize = new GridPoint(sizes.get(1).size);
    float sizeDiffY = Math.max(leftSize.toIsometric().y, rightSize.toIsometric().y);
    GridPoint narrowLeft = new GridPoint(sizes.get(0).size.width, 0);
    GridPoint narrowRight = new GridPoint(sizes.get(1).size.width, 0);
    leftBorder = new GridPoint(0, sizes.get(0).size.height);
    rightBorder = new GridPoint(0, sizes.get(1).size.height);
    float sizeDiffX = Math.max(narrowLeft.toIsometric().x, narrowRight.toIsometric().x);
    float thinBorder = Math.min(leftBorder.toIsometric().x, rightBorder.toIsometric().x);
    CGSize winSize = CCDirector.sharedDirector().displaySize();
    // The 64-unit margins keep part of the map on screen at the limits.
    minOffset.x = -sizeDiffX + 64;
    minOffset.y = -sizeDiffY + 64;
    maxOffset.x = winSize.width - thinBorder - 64;
    maxOffset.y = winSize.getHeight() - 64;
    float swag = 180;  // allowance for overhang
    // minZoom fits the widest extent plus 180 to the window width. If the divisor is zero or
    // negative, the result is infinite or negative.
    minZoom = winSize.width / ((sizeDiffX - thinBorder + swag));
  }

  /**
   * Stores the zoom anchor relative to the current position; call it before zoomBy.
   */
  public void setAnchor(float x, float y) {
    CGPoint pos = getPosition();  // current rendering position
    anchorX = x - pos.x;
    anchorY = y - pos.y;
  }

}
