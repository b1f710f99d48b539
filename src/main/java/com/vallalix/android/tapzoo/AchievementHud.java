/*
 * Builds and drives the HUD's achievement icon: an icon sprite, a sparkle overlay at the same
 * position and scale, and a bouncing arrow to the icon's right that points at the button until the
 * player first taps it. The constructor creates the sprites and hides them when no achievement is
 * active. It routes taps on the icon to a dialog task and registers a listener on the achievement
 * manager. It then either starts sparkles for a pending completion or swaps the icon texture to
 * the first available achievement. The player's stored clicked flag, read on every updateArrow,
 * decides whether the arrow bounces, hides, or is removed for good.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.scene.SpriteFactory;
import com.vallalix.android.tapzoo.scene.SpriteTag;
import com.vallalix.android.tapzoo.ui.AchievementComparator;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.Collections;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;

/**
 * Represents the achievement notification area in the HudLayer.
 */
public class AchievementHud {
  final ZooActivity activity;
  AchievementManager achievements;
  private CCSprite sparkleSprite;
  /**
   * Created once and reused, so startSparkles and stopSparkles always refer to this same action
   * instance.
   */
  private CCAction sparkleAction;
  /**
   * Null when the button was already clicked at construction, or after removeArrow; updateArrow
   * checks for this.
   */
  private CCSprite arrowSprite;

  CCSprite iconSprite;

  private final CCLayer layer;
  private final CGPoint position;
  private CCAction arrowAction;

  /**
   * The icon is created first because the sparkle and arrow setup read its scale and bounding box;
   * achievements is assigned before hide, showAchievement and registerListener run.
   */
  public AchievementHud(ZooActivity anActivity, HudLayer aHudLayer, CGPoint aPosition) {
    activity = anActivity;
    layer = aHudLayer;
    position = aPosition;

    createSprite();
    createSparkles();
    if (!isButtonClicked()) {
      createArrow();
      updateArrow();
    }
    achievements = activity.getAchievements();

    // With nothing active the icon and sparkle are hidden, and hide's updateArrow then hides the
    // arrow because the icon is no longer visible.
    if (!achievements.hasActiveAny()) {
        hide();
    }

    // Taps on the icon sprite are handled by a MultiDialogTask built with this HUD and the
    // activity.
    aHudLayer.getTouchHandler().addHandler(iconSprite,
            new MultiDialogTask(this, activity, activity));
    registerListener();

    // A pending completion makes startSparkles show the icon again, even if it was just hidden
    // above.
    if (achievements.hasPendingCompletion()) {
        startSparkles();
    } else {
        showAchievement();
    }

    // Unlockable hidden achievements are completed at once, when the HUD is built.
    for (Achievement achievement : achievements.getUnlockableHiddenAchievements()) {
        achievement.complete();
    }
  }

  final void onButtonClicked() {
      // Setting the flag makes isButtonClicked true, so the next updateArrow removes the arrow.
      activity.getPlayer().setAchievementsButtonClicked(true);
      updateArrow();
  }

  private boolean isButtonClicked() {
      return activity.getPlayer().isAchievementsButtonClicked();
  }

  private void createSprite() {
      iconSprite = ResourceManager.getInstance().createSprite("Achievements/HUD/achievement.png");
      iconSprite.setNameTag(SpriteTag.ACHIEVEMENT_SPRITE.name());
      iconSprite.setAnchorPoint(0, 1);
      iconSprite.setPosition(position);
      iconSprite.setScale(1.5f);
      layer.addChild(iconSprite);
  }

  /**
   * Removes the arrow with cleanup and drops both references, so every later updateArrow returns
   * at its null check.
   */
  private void removeArrow() {
      layer.removeChild(arrowSprite, true);
      arrowSprite = null;
      arrowAction = null;
  }

  /**
   * The texture change is handed to GLResourceHelper as an IconTextureTask rather than done here;
   * with no available achievement, the default icon image is used.
   */
  final void showAchievement() {
      Achievement achievement = pickFirstAchievement();
      final String texturePath;
      if (achievement != null) {
          texturePath = achievement.getDefinition().getNormalImage();
      } else {
          texturePath = "Achievements/HUD/achievement.png";
      }
      GLResourceHelper.sharedHelper().perform(new IconTextureTask(this, texturePath));
  }

  private void registerListener() {
      achievements.addListener(new AchievementListener(this));
  }

  private void createSparkles() {
      sparkleAction = createSparkleAction();
      sparkleSprite = SpriteFactory.getInstance().createSprite("Achievements/HUD/achievement_sparkles_1.png");
      sparkleSprite.setNameTag(SpriteTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
      sparkleSprite.setAnchorPoint(0, 1);
      sparkleSprite.setScale(iconSprite.getScale());
      sparkleSprite.setPosition(position);
      sparkleSprite.setVisible(false);
      layer.addChild(sparkleSprite);
  }

  private void createArrow() {
      arrowAction = createArrowAction();
      arrowSprite = SpriteFactory.getInstance().createSprite("Achievements/HUD/arrow-left.png");
      arrowSprite.setNameTag(SpriteTag.ACHIEVEMENT_ARROW_SPRITE.name());
      arrowSprite.setAnchorPoint(0, 1);
      // With the icon scale of 1.5 from createSprite this gives 1.5 / 3.5, about 0.43.
      arrowSprite.setScale(iconSprite.getScale() / 3.5f);
      // Places the arrow 10 units past the icon's right edge, top-aligned with it: for example,
      // position.x 20 with a 60-wide icon puts the arrow at x 90.
      arrowSprite.setPosition(position.x + 10.0f + iconSprite.getBoundingBox().size.getWidth(),
            position.y);
      arrowSprite.setVisible(false);
      layer.addChild(arrowSprite);
  }

  public void startSparkles() {
      showAchievement();
      iconSprite.setVisible(true);
      sparkleSprite.setVisible(true);
      // Stopping before running restarts the shared sparkle action instead of scheduling it a
      // second time on the sprite.
      stopSparkles();
      sparkleSprite.runAction(sparkleAction);
  }

  protected void stopSparkles() {
      sparkleSprite.stopAction(sparkleAction);
  }

  /**
   * Bounces the arrow only while the button was never clicked and the icon is visible; otherwise
   * it hides the arrow and, once the button has been clicked, removes it.
   */
  public void updateArrow() {
      if (arrowSprite != null) {
          boolean buttonClicked = isButtonClicked();

          if (!buttonClicked && iconSprite.getVisible()){
              arrowSprite.setVisible(true);
              // Stopping first restarts the shared arrow action rather than running it twice.
              arrowSprite.stopAction(arrowAction);
              arrowSprite.runAction(arrowAction);
          } else {
              arrowSprite.setVisible(false);
              arrowSprite.stopAction(arrowAction);
              if (buttonClicked) {
                  removeArrow();
              }
          }
      }
  }

  /**
   * updateArrow runs after the icon is hidden, so it sees the icon as not visible and hides the
   * arrow.
   */
  public void hide() {
      getIconSprite().setVisible(false);
      getSparkleSprite().setVisible(false);
      updateArrow();
  }

  /**
   * Sorts the manager's list in place with AchievementComparator and returns its first element, or
   * null when the list is empty.
   */
  Achievement pickFirstAchievement() {
      List<Achievement> avail = achievements.getAvailableAchievements();
      Collections.sort(avail, new AchievementComparator());
      return avail.isEmpty() ? null : avail.get(0);
  }

  /**
   * Does nothing when the sparkles are already hidden.
   */
  public void hideSparkles() {
      if (sparkleSprite.getVisible()) {
          sparkleSprite.setVisible(false);
          stopSparkles();
      }
  }

  /**
   * Builds a named animation with no textures, fills it through ResourceManager.addFrames at 0.09
   * s per frame, and wraps it to repeat forever.
   */
  public CCAction createSparkleAction() {
      CCAnimation animation = new CCAnimation(
              "achievement sparkles", 0.09f, (CCTexture2D[]) null);
      ResourceManager.getInstance().addFrames(animation,
              "Achievements/HUD/achievement_sparkles",
              8,
              "_",
              1);

      CCAnimate.action(animation, true);
      CCRepeatForever repeat = CCRepeatForever.action(
              CCAnimate.action(animation, true));
      repeat.setTag(54533);
      return repeat;
  }

  /**
   * Creates a back and forth motion for arrows on the achievement icon.
   */
  public CCAction createArrowAction() {
      // Moves 20 units right over 0.3 s, then the reverse brings it back, so each 0.6 s cycle ends
      // where it began and the arrow never drifts.
      CCMoveBy moveForward = CCMoveBy.action(0.3f,
              new CGPoint(20.0f, 0.0f));
      
      CCRepeatForever arrowAction = CCRepeatForever.action(CCSequence.actions(moveForward, moveForward.reverse()));
      arrowAction.setTag(54534);
      return arrowAction;
  }

  public CCSprite getIconSprite() {
      return iconSprite;
  }

  public CCSprite getSparkleSprite() {
      return sparkleSprite;
  }
}
