/*
 * Shows a trash item and, each time the item notifies a change, floats a "+ reward coins" label up
 * from it and fades it out. The node observes its model; notifyChanged calls showValue, which
 * queues a ShowValueTask on the GL thread, and that task uses getValueLabel and createFloatAction.
 * The label is added to the layer saved by attachTo, so attachTo must run before the first change
 * notice.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.observer.ChangeListener;
import com.vallalix.android.tapzoo.util.ResourceManager;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class TrashNode extends PlaceableView implements ChangeListener {

   private GameGridLayer layer;
   private final TrashItem trash;
   private CCBitmapFontAtlas valueLabel;
   private final CCSprite sprite;

   public TrashNode(TrashItem trash) {
      super(trash);
      this.trash = trash;
      sprite = ResourceManager.getInstance().makeSprite(trash.getName().toLowerCase() + ".png");
      sprite.setTag(2348);
      sprite.setNameTag(SpriteTag.TRASH.name() + " for " + trash.getName());
      sprite.setAnchorPoint(.5f, 0);

      trash.addObserver(this);
   }

   /**
    * Built once and added to the layer above the other nodes; each call moves it back to 15 units
    * above the node, so a repeat display starts over the trash again.
    */
   final CCBitmapFontAtlas getValueLabel() {
      if (valueLabel == null) {
         String labelText = "+ " + trash.getReward() + " " + Currency.coins.labels.pluralName;
         valueLabel = CCBitmapFontAtlas.bitmapFontAtlas(labelText, "arial20.fnt");
         valueLabel.setAnchorPoint(.5f, .5f);
         valueLabel.setColor(ccColor3B.ccWHITE);

         layer.addChild(valueLabel, 10000001);
      }

      CGPoint newPosition = CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, 15));
      valueLabel.setPosition(newPosition);

      return valueLabel;
   }

   @Override
   public void attachTo(CCNode parent) {
      super.attachTo(parent);
      layer = (GameGridLayer) parent;
   }

   /**
    * From position (100, 50) the label moves to (100, 160) over 0.75 s, then fades out over 0.5 s
    * and stays on the layer at zero opacity.
    */
   CCAction createFloatAction() {
      return CCSequence.actions(CCMoveTo.action(.75f, CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, 110))),
            CCFadeOut.action(.5f));
   }

   @Override
   public CCSprite getSprite() {
      return sprite;
   }

   public void showValue() {
      GLResourceHelper.sharedHelper().perform(new ShowValueTask(this));
   }

   @Override
   public int zOrder() {
      return 1;
   }

   @Override
   public void notifyChanged() {
      showValue();
   }
}
