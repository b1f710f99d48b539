/*
 * Shows a harvestable object in the scene together with its coin sprite, a sparkle animation and a
 * floating reward label, all attached as children of the object's sprite. The constructor builds
 * the coin and sparkle sprites, then registers a PopupChangeListener so that model changes move
 * the view and refresh the coin's visibility. play() hides the coin and starts three effects: the
 * type's animation, which AnimationCache loads and RunActionHandler runs; the sparkle; and the
 * label, which CreateLabelTask adds and RemoveLabelAction removes. The label object is shared and
 * reused by each call.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationCache;
import com.vallalix.android.tapzoo.animation.Callback;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GridSize;
import com.vallalix.android.tapzoo.model.GrowableType;
import com.vallalix.android.tapzoo.model.GrowingObject;
import com.vallalix.android.tapzoo.model.SpriteAtlas;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public abstract class CoinPopupView extends PlaceableView {

	/**
	 * Sparkle frames and the action built from them are created on the first playSparkle call and
	 * reused after that.
	 */
	private CCAnimation sparkleAnimation;
	private CCFiniteTimeAction sparkleAction;
	protected CCSprite coinSprite;
	private CCSprite sparkleSprite;
	/**
	 * Frame the sprite shows again once the coin animation stops.
	 */
	CCSpriteFrame baseFrame;
	protected GrowingObject coin;
	private SpriteAtlas spriteSheet;
	private CCBitmapFontAtlas label;

	public CoinPopupView(GrowingObject model, SpriteAtlas spriteSheet) {
		super(model);
		this.coin = model;
		this.spriteSheet = spriteSheet;
		// The coin and sparkle sprites must exist before updateVisibility and the listener run,
		// because both use coinSprite.
		initCoin();
		initSparkle();

		model.addObserver(new PopupChangeListener(this));

		updateVisibility();

		if (label == null) {
			// TODO use the type's growing message here
			label = CCBitmapFontAtlas.bitmapFontAtlas(getLabelText(), "arial20.fnt");
		}
	}

	/**
	 * Resets the shared label before each showing: white, hidden, and placed at y 15 over the
	 * sprite centre, which is where createLabelAction's move starts from.
	 */
	final CCBitmapFontAtlas prepareLabel() {
		label.setColor(ccColor3B.ccWHITE);
		label.setVisible(false);
		label.setPosition(CGPoint.ccp(getSpriteCenter().x, 15));
		return label;
	}

	/**
	 * Shows the coin when the model is ready but not yet mature.
	 */
	final void updateVisibility() {
		// Only ever turns the coin on. Hiding is left to hideCoin.
		if (coin.isReady() && !coin.isMature()) {
			coinSprite.setVisible(true);
		}
	}

	/**
	 * The steps run in order. The label moves up to y 110 over 0.75 s, fades out over 0.5 s (0.75
	 * × 2/3), and hides. Finally the zero-length RemoveLabelAction runs from its stop() and
	 * detaches the label, so the whole sequence lasts about 1.25 s.
	 */
	CCAction createLabelAction(CCBitmapFontAtlas lbl) {
		final float duration = 0.75f;
		CCFiniteTimeAction moveTo = CCMoveTo.action(duration, CGPoint.ccp(getSpriteCenter().x, 110));
		CCFiniteTimeAction fadeOut = CCFadeOut.action(duration * 2f/3f);
		CCFiniteTimeAction callback = new RemoveLabelAction(this, lbl);
		return CCSequence.actions(CCShow.action(), CCFadeIn.action(0.0f),
				moveTo, fadeOut, CCHide.action(), callback);
	}

	protected void refreshLayers(CCNode node) {
		layerCoin();
		layerSparkle();
	}

	protected void updateCoinPosition() {
		coinSprite.setPosition(getSpriteCenter().x, -getCoinOffsetY());
	}

	public void playSparkle() {
		// The cached sequence is reused, so repeated plays share a single action instance.
		if (sparkleAction == null) {
			if (sparkleAnimation == null) {
				loadSparkleFrames();
			}
			CCAnimate animate = CCAnimate.action(sparkleAnimation, true);
			sparkleAction = CCSequence.actions(CCShow.action(), animate, CCHide.action());
		}
		// Re-centres the sparkle each time, because the sprite's centre can change between plays.
		sparkleSprite.setPosition(getSpriteCenter().x, 0);
		sparkleSprite.runAction(sparkleAction);
	}

	protected void loadSparkleFrames() {
		float delay = 0.07f;
		sparkleAnimation = new CCAnimation("sparkle animation()", delay, (CCTexture2D[])null);
		// Loads 12 frames. The prefix keeps four-digit numbering, so i=1 gives
		// 3by3coinanimation0001.png and i=12 gives 3by3coinanimation0012.png.
		for (int i = 1; i < 13; i++) {
			String imageName;
			if (i < 10) {
				imageName = "3by3coinanimation000";
			} else {
				imageName = "3by3coinanimation00";
			}
			imageName += i + ".png";
			
			sparkleAnimation.addFrame(spriteSheet.createSprite(imageName).displayedFrame());
		}
	}

	public void showLabel() {
		// The label is set up inside a GLResourceHelper task, which receives a GL10 handle, rather
		// than directly in this call.
		GLResourceHelper.sharedHelper().perform(new CreateLabelTask(this));
	}

	public void hideCoin() {
		coinSprite.setVisible(false);
	}

	/**
	 * Vertical drop of the coin below the sprite origin, chosen by footprint height: for example,
	 * height 3 gives 100, so the coin is placed at y -100. Any height without a case gives 0.
	 */
	protected int getCoinOffsetY() {
		switch (getModel().getGridSize().getGridHeight()) {
		case 2: return 80;
		case 3: return 100;
		case 4: return 60;
		case 5: return 120;
		}
		return 0;
	}

	public void play() {
		hideCoin();
		runCoinAnimation();
		playSparkle();
		showLabel();
	}

	/**
	 * @return A message to display in conjunction with the animation,
	 *         listing the harvested money and experience
	 */
	public String getLabelText() {
		GrowableType g = coin.getType();
		// For example, harvest money 50 and experience 5 produce "+ 50 " followed by the
		// currency's plural name and ", 5 experience".
		return String.format("+ %d " + Currency.coins.labels.pluralName + ", %d experience", g.getHarvestMoney(), g.getHarvestExperience());
	}

	public void runCoinAnimation() {
		// Captures the frame shown before the first animation, so AnimationStopHandler can restore
		// it afterwards.
		if (this.baseFrame == null) {
			this.baseFrame = getSprite().displayedFrame();
		}
		RunActionHandler handler = new RunActionHandler(this);
		Callback timeoutCallback = new AnimationStopHandler(this);

		// The handler runs the loaded task's action on the sprite, and the second callback resets
		// the sprite to baseFrame.
		AnimationCache.getInstance().load(coin.getType(), handler, timeoutCallback);			

	}

	/**
	 * Called when the view is instantiated
	 */
	protected void initSparkle() {
		
		sparkleSprite = spriteSheet.createSprite("3by3coinanimationtransparent.png");
		sparkleSprite.setAnchorPoint(0.5f, 0);
		sparkleSprite.setVisible(false);
		sparkleSprite.setNameTag(SpriteTag.COIN_SPARKLE.name());
	}

	/**
	 * Called when the view is instantiated
	 */
	protected void initCoin() {
		GridSize gs = coin.getGridSize();

		// Grid height is used for both numbers in the name, so a height-3 footprint loads
		// 3by3coin_centered.png.
		String imageName = gs.getGridHeight() + "by" + gs.getGridHeight() + "coin_centered" + ".png";
		coinSprite = spriteSheet.createSprite(imageName);
		coinSprite.setVisible(false);
		coinSprite.setAnchorPoint(0.5f, 0);
		coinSprite.setTag(9876);
		coinSprite.setNameTag(SpriteTag.COIN_SPRITE.name());
	}

	/**
	 * Re-adds the sparkle above the other children of the sprite.
	 */
	protected void layerSparkle() {
		// Removing before adding lets this run repeatedly without attaching the child twice; the
		// very large z keeps the sparkle above the rest.
		getSprite().removeChild(sparkleSprite, true);
		getSprite().addChild(sparkleSprite, 10000000);
	}

	protected void layerCoin() {
		updateCoinPosition();
		// The coin is re-added one z step above the view's own zOrder.
		getSprite().removeChild(coinSprite, true);
		getSprite().addChild(coinSprite, zOrder() + 1);
	}
	
	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		// Keeps the coin's opacity matched to the view's.
		coinSprite.setOpacity(opacity);
	}

	@Override
	public void setPosition(CGPoint point) {
		super.setPosition(point);
		reorderSprite(coinSprite, 1);
	}
}
