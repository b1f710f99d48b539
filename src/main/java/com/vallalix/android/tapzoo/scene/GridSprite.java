package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridPoint;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Placement and sorting helpers shared by sprites placed on the tile grid.
 */
public abstract class GridSprite {
	/**
	 * Converts a tile position into a sprite z order. Larger tile coordinates
	 * give lower z orders.
	 * 
	 * @param gridWidth
	 *            The footprint's width in tiles; the smaller of width and
	 *            height, times 100, is subtracted as well.
	 * @param gridHeight
	 *            The footprint's height in tiles.
	 * @param x
	 *            The x tile coordinate of the object
	 * @param y
	 *            The y tile coordinate of the object
	 * @return The z order to use for the sprite.
	 */
	public static int computeZOrder(int gridWidth, int gridHeight, float x,
			float y) {
		float maxServerZOrderForAllObjects = 1.0e7f;
		float negative = x * 100 + y * 100;
		float offset = Math.min(gridWidth, gridHeight) * 100;

		// Example: tile (3, 4) with a 1 by 1 footprint gives 10000000 - (700 + 100) = 9999200;
		// objects further down the grid draw in front.
		return (int) (maxServerZOrderForAllObjects - (negative + offset));
	}

	protected CCMoveBy moveAction(Direction dir, float duration, float dist) {
		float x = 0, y = 0;
		float w = GridPoint.HALF_TILE_WIDTH * dist;
		float h = GridPoint.HALF_TILE_HEIGHT * dist;

		// Isometric steps: every direction moves half a tile in width and height per unit of dist.
		switch (dir) {
		case east:
			y = -h;
			x = w;
			break;

		case south:
			y = -h;
			x = -w;
			break;

		case west:
			y = h;
			x = -w;
			break;

		default:
			// north
			y = h;
			x = w;
			break;
		}
		return CCMoveBy.action(duration, CGPoint.ccp(x, y));
	}

	protected void reorderSprite(CCSprite sprite, int adjustment) {
		CCNode parent = sprite.getParent();
		// A sprite without a parent is left unchanged.
		if (parent != null) {
			parent.reorderChild(sprite, zOrder() + adjustment);
		}
	}

	public void attachTo(CCNode node) {
		// Removing first keeps a sprite from being added to the same node twice.
		node.removeChild(getSprite(), true);
		getSprite().setParent(null);
		node.addChild(getSprite(), zOrder());
	}

	protected void placeSprite(CCSprite sprite) {
		reorderSprite(sprite, 0);
	}

	public GridPoint toTile(CGPoint point) {
		return new GridPoint(point);
	}

	public CGPoint getPosition() {
		return getSprite().getPosition();
	}

	public abstract CCSprite getSprite();

	/**
	 * Z order computed from the sprite's current position.
	 */
	public int zOrder() {
		CGPoint position = getPosition();
		GridPoint point = new GridPoint(position);
		return (computeZOrder(1, 1, point.x, point.y));
	}

	/**
	 * Can get the position for the tile that the sprite is sitting on top of.
	 */
	public GridPoint getTile() {
		return toTile(getPosition());
	}

	/**
	 * Get the relative position to the center of the sprite.
	 */
	protected CGPoint getSpriteCenter() {
		CGRect bb = getSprite().getBoundingBox();
		return CGPoint.ccp(bb.size.getWidth() / 2, bb.size.getHeight() / 2);
	}

	public void setOpacity(int i) {
		getSprite().setOpacity(i);
	}

	public void setPosition(CGPoint ccp) {
		getSprite().setPosition(ccp);
		// Updates the z order after moving, so depth sorting follows the new tile.
		placeSprite(getSprite());
	}
}
