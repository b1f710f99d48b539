/*
 * Shows an animal cage as its animal image, a count badge over the image, and a firework whenever
 * the animal count rises. The constructor loads the image through a RefreshingTextListener. Each
 * status event calls updateLabel, which queues a SpritePositionGLTask on the GL thread, and
 * layoutNumbers then shows the badge for the current count. refresh reacts to model changes: it
 * updates the badge, runs the coin animation when the cage is mature, and fires a firework when
 * the count is above the last one seen. attachTo, setPosition and setOpacity keep the badges and
 * the firework layered and faded with the image.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GrowableType;
import com.vallalix.android.tapzoo.model.SpriteAtlas;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.Map;

import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CageNode extends CoinPopupView {

  /**
   * The image sprite returned by getSprite; after attachTo the badges and the firework are
   * children of it, so their positions are in its coordinates.
   */
  private CCSprite animalSprite;
  private SpriteAtlas fireworksAtlas;
  protected SpriteAtlas numbersAtlas;

  /**
   * One sprite reused for every firework; it stays hidden until the action sequence in
   * startFireworkAnimation shows it.
   */
  private CCSprite fireworkSprite;

  public CageNode(AnimalCage animal, Map<AtlasAsset, SpriteAtlas> atlases) {
    super(animal, atlases.get(AtlasAsset.COINS));

    RefreshingTextListener imageListener = new RefreshingTextListener(this);
    // Taken before the load, whose status events lay the badges out on this sprite.
    animalSprite = imageListener.getSprite();
    ResourceManager.getInstance().loadImage(imageListener, getAnimal().getImageName());

    animalSprite.setNameTag(SpriteTag.ANIMAL_SPRITE.name() + " for " +
       animal.getName());
    // Bottom-centre anchor, so the node's position marks the base of the image.
    animalSprite.setAnchorPoint(.5f, 0);
    animalSprite.setTag(23332);

    numbersAtlas = atlases.get(AtlasAsset.NUMBERS);
    // Four badges, num1 to num4; a count of 0 or above 4 matches none of them, so no badge shows.
    cageNumbers = new CCSprite[4];
    for (int i = 0; i < cageNumbers.length; i++) {
      cageNumbers[i] = numbersAtlas.createSprite("num" + (i + 1) + ".png"); // TODO Hardcoded
      cageNumbers[i].setNameTag(SpriteTag.CAGE_NUMBER_SPRITE.name());
      cageNumbers[i].setVisible(false);
      cageNumbers[i].setAnchorPoint(.5f, .5f);
    }

    updatePosition();
    animal.addObserver(new ItemChangeForwarder(this, animal));

    fireworksAtlas = atlases.get(AtlasAsset.FIREWORKS);
    fireworkSprite = fireworksAtlas.createSprite("Firework_2_1.png");
    fireworkSprite.setNameTag(SpriteTag.FIREWORK_SPRITE.name());
    fireworkSprite.setAnchorPoint(.5f, 0);
    fireworkSprite.setVisible(false);

    // Baseline for refresh, so a firework only starts once the count rises above its value at
    // construction.
    lastCount = animal.getAnimalCount();
  }

  /**
   * Index i holds the badge for count i + 1.
   */
  final CCSprite[] cageNumbers;

  /**
   * Makes at most one badge visible, the one whose index + 1 equals the count, and hides the rest;
   * for example, a count of 3 shows cageNumbers[2] at the given opacity.
   */
  private void showNumber(int showOpacity) {
    int currentCount = getCount();
    for (int i = 0; i < cageNumbers.length; i++) {
      CCSprite number = cageNumbers[i];
      if (i + 1 == currentCount) {
        number.setVisible(true);
        number.setOpacity(showOpacity);
      } else {
        number.setVisible(false);
      }
    }
  }

  private void refreshSprite(CCSprite drawnSprite) {
    GLResourceHelper.sharedHelper().perform(new SpritePositionGLTask(this, drawnSprite));
  }

  /**
   * Each status change of the animal image lays the badges out again, on the GL thread after the
   * image itself has been set, so they follow the image's size.
   */
  final void updateLabel(String status) {
    refreshSprite(animalSprite);
  }

  /**
   * Runs after the badges are moved to the image's centre, showing the one for the current count.
   */
  final void layoutNumbers() {
    // Uses the image's current opacity so a badge shown mid-fade matches the image.
    showNumber(getSprite().getOpacity());
  }

  private int getCount() {
    return getAnimal().getAnimalCount();
  }

  private int lastCount;

  /**
   * lastCount changes only on a rise: with lastCount 2 and a count of 3 a firework starts and
   * lastCount becomes 3; a later drop to 1 and a rise to 2 start none, since 2 is not above 3.
   */
  final void refresh(AnimalCage model) {
    showNumber(getSprite().getOpacity());
    if (model.isMature()) {
      runCoinAnimation();
    }
    if (model.getAnimalCount() > lastCount) {
      // if new baby - start firework
      startFireworkAnimation();
      lastCount = model.getAnimalCount();
    }
  }

  /**
   * A single-frame lead-in showing the first firework frame for 0.02 s.
   */
  private CCAnimation createBeforeExplosionAnimation() {
    CCAnimation animation = CCAnimation.animation("before explosion", .02f);

    CCSprite frame = fireworksAtlas.createSprite("Firework_2_1.png");
    animation.addFrame(frame.displayedFrame());

    return animation;
  }

  /**
   * Each badge is removed and added again at this node's zOrder; removing first keeps a badge from
   * being added twice.
   */
  private void reattachCageNumbers() {
    for (CCSprite number : cageNumbers) {
      getSprite().removeChild(number, true);
      getSprite().addChild(number, zOrder());
    }
  }

  /**
   * Adds the frames Firework_2_1 to Firework_2_6 that the atlas has, 0.03 s each, then
   * number_<count>.png if present, so the burst ends on the count; missing frames are skipped.
   */
  private CCAnimation createExplosionAnimation(int count) {
    CCAnimation animation = CCAnimation.animation("explosion", .03f);

    for (int index = 1; index < 7; index++) {
      String name = "Firework_2_" + index + ".png";
      if (fireworksAtlas.hasFrame(name)) {
        CCSpriteFrame frame = fireworksAtlas.createSpriteFrame(name);
        animation.addFrame(frame);
      }
    }

    String countImageName = "number_" + count + ".png";
    if (fireworksAtlas.hasFrame(countImageName)) {
      CCSpriteFrame frame = fireworksAtlas.createSpriteFrame(countImageName);
      animation.addFrame(frame);
    }
    return animation;
  }

  /**
   * After the base attach, the firework is put back on the image at a very high z order so it
   * draws over the image's other children.
   */
  @Override
  public void attachTo(CCNode parent) {
    super.attachTo(parent);

    refreshLayers(parent);
    reattachCageNumbers();

    getSprite().removeChild(fireworkSprite, true);
    getSprite().addChild(fireworkSprite, 10000000);
  }

  /**
   * The curve and the sequence run in parallel: the 2 s bezier, and the sequence 0.02 + 0.49 + 7 ×
   * 0.03 + 0.2 + 1.1 = 2.02 s when all seven explosion frames exist, so the fade ends about when
   * the curve does.
   */
  public void startFireworkAnimation() {
    CCAnimation fireworkAnimation = createBeforeExplosionAnimation();
    CCAnimation fireworkExplosion = createExplosionAnimation(getCount());

    CCSequence fireworkAnimationSequence =
       CCSequence.actions(CCShow.action(), CCFadeIn.action(0), CCAnimate.action(fireworkAnimation, false),
          CCDelayTime.action(.49f), CCAnimate.action(fireworkExplosion, false), CCDelayTime.action(.2f), CCFadeOut.action
          (1.1f), CCHide.action());

    // This defines the bezier curve the firework will follow.
    final CCBezierConfig config = new CCBezierConfig();
    CGPoint center = getSpriteCenter();

    config.controlPoint_1 = config.controlPoint_2 = CGPoint.ccp(center.x, center.y);
    config.endPosition = CGPoint.ccp(getSprite().getWidth(), 10f);
    // Reset to the image's origin, so each firework starts from the same corner.
    fireworkSprite.setPosition(0.0f, 0.0f);
    fireworkSprite.runAction(CCBezierTo.action(2f, config));
    fireworkSprite.runAction(fireworkAnimationSequence);
  }

  /**
   * Scales the per-animal harvest by the count; with 10 coins, 5 experience and 3 animals this
   * yields "+ 30 <plural coin name>, 15 experience".
   */
  @Override
  public String getLabelText() {
    GrowableType description = coin.getType();
    int money = description.getHarvestMoney() * getCount();
    int experience = description.getHarvestExperience() * getCount();

    return String.format("+ %d " + Currency.coins.labels.pluralName + ", %d experience", money, experience);
  }

  @Override
  public CCSprite getSprite() {
    return animalSprite;
  }

  public AnimalCage getAnimal() {
    return (AnimalCage)getModel();
  }

  /**
   * The visible badge fades together with the node.
   */
  @Override
  public void setOpacity(int newOpacity) {
   super.setOpacity(newOpacity);
   showNumber(newOpacity);
  }

  @Override
  public void setPosition(CGPoint position) {
    super.setPosition(position);
    // The sprite's own children are layered again for the new z order.
    refreshLayers(animalSprite);
    // Badges are re-added after the layer refresh so they take the current z order.
    reattachCageNumbers();
  }
}
