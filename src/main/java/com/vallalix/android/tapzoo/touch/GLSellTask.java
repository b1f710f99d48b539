/*
 * Finishes a confirmed sale inside GLResourceHelper's task: it removes the object from the game
 * grid, credits the player with its price, then reports the sale to ItemTracker, in that order.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.tracking.ItemTracker;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class GLSellTask implements GLResourceHelper.GLResourceTask {
	final SellTool owner;
	final PlacedObject item;
	GLSellTask(SellTool owner, PlacedObject toSell) {
		this.owner = owner;
		this.item = toSell;
	}
	@Override
	public void perform(GL10 gl) {
		owner.activity.getGameGrid().removeObject(item);
		owner.activity.getPlayer().add(item.getPrice());
		ItemTracker.getInstance().onItemSold(item);
	}
}
