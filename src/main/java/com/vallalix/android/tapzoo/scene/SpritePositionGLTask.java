/*
 * GL resource task that puts every cage-number sprite of a CageNode at half the given sprite's
 * texture width, with y at 0, and then calls layoutNumbers.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;

class SpritePositionGLTask implements GLResourceHelper.GLResourceTask {
	final CageNode owner;
	final CCSprite sprite;

	SpritePositionGLTask(CageNode owner, CCSprite sprite) {
		this.owner = owner;
		this.sprite = sprite;
	}

	@Override
	public void perform(GL10 gl) {
		// Example: a texture 120 wide gives 60, so each number sprite is placed at (60, 0).
		float w = sprite.getTextureRect().size.getWidth() / 2.0f;
		
		for (CCSprite s : owner.cageNumbers) {
			s.setPosition(w, 0);
		}
		owner.layoutNumbers();
	}
}
