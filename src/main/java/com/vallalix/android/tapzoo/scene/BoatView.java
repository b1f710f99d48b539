package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.BoatType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class BoatView extends GridSprite {
	private CCRepeatForever repeatAction;
	private final BoatType boatModel;
	private CCSprite sprite;

	public BoatView(BoatType model) {
		boatModel = model;
		// Starts on the first docked frame; the anchor at bottom centre keeps the hull resting on
		// its tile.
		sprite = ResourceManager.getInstance().createSprite(model.getDockedImagesBase() + "-1.png");
		sprite.setAnchorPoint(0.5f, 0);
		sprite.setTag(87590);
		sprite.setNameTag(SpriteTag.BOAT.name() + " for " + model.getName());
	}

	private void playAnimation(String animationName) {
		String imageBaseName = boatModel.buildImageName(animationName);
		ResourceManager.getInstance().setImage(sprite, imageBaseName + "-1.png");
		runAnimation(boatModel.getImagePathsFor(animationName));
	}

	private void showIdleAnimation() {
		ResourceManager.getInstance().setImage(sprite, boatModel.getDockedImagesBase() + "-1.png");
		runAnimation(boatModel.getDockedImagePaths());
	}

	private void runAnimation(List<String> imagePaths) {
		int numFrames = imagePaths.size();

		// Stops the previous loop first so it never overwrites the new frames. A single frame was
		// already set by setImage, so a one-frame list leaves that static image.
		if (repeatAction != null) {
			sprite.stopAction(repeatAction);
		}
		if (numFrames > 1) { // don't run animation if there's only a single frame
			// 0.1 s per frame, so a ten-frame list loops once a second.
			float delay = 0.1f;
			CCAnimation animation = CCAnimation.animation("sail", delay);
			ResourceManager.getInstance().addFrames(animation, imagePaths);
			CCAnimate action = CCAnimate.action(animation);
			repeatAction = CCRepeatForever.action(action);
			sprite.runAction(repeatAction);
		}
	}

	public void setDirection(Direction dir) {
		// the same animations serve opposite directions by flipping the sprite horizontally
		switch (dir) {
		case south:
			this.playAnimation("dl");
			sprite.setFlipX(false);
			break;
		case west:
			this.playAnimation("ul");
			sprite.setFlipX(false);
			break;
		case north:
			this.playAnimation("ul");
			sprite.setFlipX(true);
			break;
		case east:
			this.playAnimation("dl");
			sprite.setFlipX(true);
			break;
		}
	}

	@Override
	public CCSprite getSprite() {
		return sprite;
	}

	/**
	 * Returns the boat to its docked frames, replacing any sailing loop.
	 */
	public void resetAnimation() {
		this.showIdleAnimation();
	}
}
