/*
 * An animated wave that crosses the grid in one direction. The constructor builds the move action
 * and picks the frames and rotation for the direction. start runs a nine-frame animation together
 * with a sequence that shows the sprite, moves it, hides it and puts it back at the position saved
 * by setPosition. Both actions are built once and reused on later starts.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.SpriteAtlas;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class WaveNode extends GridSprite {

   /**
    * Static: it is looked up from the first wave's frame name and then reused by every wave,
    * whatever its prefix.
    */
   private static SpriteAtlas atlas;
   CCSprite sprite;
   String prefix = "";
   private Direction direction;
   private CCIntervalAction moveAction;
   private CCIntervalAction animateAction;
   private CCSequence sequence;
   private CGPoint position;

   public WaveNode(Direction direction) {
      this.direction = direction;
      moveAction = moveAction(direction, 0.75f, 2f);
      selectWave();
   }

   private void loadWave(String prefix, float rotation) {
      this.prefix = prefix;
      if (WaveNode.atlas == null) {
         atlas = SpriteFactory.getInstance().findAtlas(prefix + "1.png");
      }
      this.sprite = atlas.createSprite(prefix + "1.png");

      sprite.setNameTag(SpriteTag.WAVE.name());
      sprite.setRotation(rotation);
      sprite.setAnchorPoint(.5f, .5f);
   }

   private CCAction createSequence() {
      if (sequence == null) {
         // Built once, so the return point is the position set before the first start; later
         // setPosition calls do not change it.
         sequence = CCSequence.actions(CCShow.action(), moveAction, CCHide.action(), CCPlace.action(position));
      }
      return sequence;
   }

   /**
    * Frames prefix1 to prefix9 at 0.075 s each, 0.675 s per run.
    */
   private CCIntervalAction createAnimation() {
      if (animateAction == null) {
         CCAnimation animation = new CCAnimation("wave animation()", .075f, (CCTexture2D[]) null);
         for (int i = 1; i < 10; i++) {
            animation.addFrame(atlas.createSpriteFrame(prefix + i + ".png"));
         }
         animateAction = CCAnimate.action(animation, false);
      }
      return animateAction;
   }

   /**
    * South reuses the east frames rotated 60° and west reuses the north frames rotated 300°; this
    * runs only while no sprite exists, so the direction is fixed once.
    */
   protected void selectWave() {
      if (sprite == null) {
         switch (direction) {
            case south:
               loadWave("wave_E_", 60f);
               break;
            case east:
               loadWave("wave_E_", 0f);
               break;
            case west:
               loadWave("wave_N_", 300f);
               break;
            case north:
               loadWave("wave_N_", 0f);
               break;
         }
      }
   }

   @Override
   public CCSprite getSprite() {
      return sprite;
   }

   public void start() {
      // Stops the previous run so a repeated start does not stack the cached actions.
      getSprite().stopAllActions();
      getSprite().runAction(createAnimation());
      getSprite().runAction(createSequence());
   }

   @Override
   public int zOrder() {
      // Just under the largest int, so waves draw above almost every other child.
      return Integer.MAX_VALUE - 1;
   }

   @Override
   public void setPosition(CGPoint position) {
      super.setPosition(position);
      this.position = position;
   }
}
