package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.WanderingAnimal;

import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

/**
 * A view of the player avatar. Handles rotation, animations, layering, and
 * related details.
 */
public class AvatarSprite extends PlaceableView {
	/**
	 * The sprite used to visualize the avatar.
	 */
	CCSprite avatarSprite;
	/**
	 * Type data providing the avatar's name and image paths.
	 */
	private AvatarType avatarData;
	
	CCNode pendingNode;

	/**
	 * This is the facing direction recorded from the player avatar for the
	 * avatar sprite.
	 */
	private Direction lastDirection = null;
	private CCAction walkAction;

	private boolean wasActive;

	public AvatarSprite(WanderingAnimal avatar) {
		super(avatar);

		avatarData = avatar.getAvatarType();
		pendingNode = null;
		wasActive = false;
		createSprite();
		refreshState(avatar);

		// Animates the sprite whenever the model reports a change.
		avatar.addObserver(new AvatarChangeListener(this, avatar));
	}

	void refreshState(WanderingAnimal avatar) {
		// Snaps the position only on the inactive to active edge, so the sprite does not jump
		// while already walking.
		if (becameActive(avatar)) {
			setPosition(avatar.getPosition().toIsometric());
			repositionPending();
			// Forces playWalk() to rebuild the walk animation for the current facing.
			lastDirection = null;
		}
		wasActive = avatar.isActive();
	}

	private boolean becameActive(WanderingAnimal avatar) {
		return !wasActive && avatar.isActive();
	}

	private void createSprite() {
		avatarSprite = ResourceManager.getInstance().createSprite(getAvatarName());
		avatarSprite.setNameTag(SpriteTag.AVATAR.name() + " for " + avatarData.getName());
		avatarSprite.setAnchorPoint(0.5f, 0.0f);

		// Fixed tag that identifies the avatar sprite inside its parent.
		avatarSprite.setTag(3478);
	}

	private void repositionPending() {
		if (pendingNode != null) {
			attachTo(pendingNode);
		}
	}

	private void playInteraction() {
		CCAnimation a = new CCAnimation("interaction animation()", 0.09f,
				(CCTexture2D[]) null);
		Direction facing = getModelData().getCageDirection();

		List<String> images = avatarData.getActionImagePaths(facing);
		ResourceManager.getInstance().addFrames(a, images);

		stopCurrentAction();
		// Forces the next playWalk() to restart the walk animation.
		lastDirection = null;

		CCAnimate animate = CCAnimate.action(a, true);
		// Plays the frames forward and then backward, ending on the first frame.
		CCSequence action = CCSequence.actions(animate, animate.reverse());
		getSprite().runAction(action);
	}

	private void stopCurrentAction() {
		if (walkAction != null) {
			getSprite().stopAction(walkAction);
		}
	}

	private void playWalk() {
		// The walk animation is rebuilt only when the facing changes; otherwise the running loop
		// keeps going.
		if (getModelData().getFacing() != lastDirection) {
			lastDirection = getModelData().getFacing();

			CCAnimation a = new CCAnimation("walk animation()", 0.09f,
					(CCTexture2D[]) null);
			ResourceManager.getInstance().addFrames(a,
					avatarData.getImagePaths(getModelData().getFacing()));

			stopCurrentAction();
			walkAction = CCRepeatForever.action(CCAnimate.action(a, true));
			getSprite().runAction(walkAction);
		}

		placeSprite(getSprite());
		// Moves one tile toward the facing direction over one second.
		CCMoveTo move = CCMoveTo.action(1, getModelData().getFacingTile().toIsometric());
		getSprite().runAction(move);
	}

	@Override
	public void attachTo(CCNode node) {
		// Attaching is deferred until the avatar is active; the node is also remembered so
		// activation can reattach it.
		node.schedule(new WaitForActiveCallback(this, node));
	}

	/**
	 * Attaches the sprite to the node right away, bypassing the wait for the
	 * avatar to become active.
	 */
	void attachDirectly(CCNode node) {
		super.attachTo(node);
	}

	@Override
	public CCSprite getSprite() {
		Direction dir = getModelData().getCurrentFacing();

		// South and west reuse the other directions' images, mirrored horizontally.
		avatarSprite.flipX_ = (dir == Direction.south || dir == Direction.west);

		return avatarSprite;
	}

	/**
	 * Start an animation for the current state of the avatar model.
	 */
	public void animate() {
		if (getModelData().isBusy()) {
			playInteraction();
		} else {
			playWalk();
		}
	}

	/**
	 * Remove any current running and/or queued actions.
	 */
	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(getSprite());
	}

	@Override
	public int zOrder() {
		GridPoint point = getModelData().getPosition();
		// Uses the model tile instead of the sprite position, so the order is right even while the
		// sprite is moving.
		return (GridSprite.computeZOrder(1, 1, point.x, point.y));
	}

	public String getAvatarName() {
		return avatarData.getDefaultImagePath(getModelData().getFacing());
	}

	public WanderingAnimal getModelData() {
		return (WanderingAnimal)getModel();
	}
}
