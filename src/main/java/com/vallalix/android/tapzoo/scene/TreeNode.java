/*
 * Shows a gorilla harvest with the coin popup of its base class. The sprite is built from the
 * gorilla's image path and anchored at bottom centre before updatePosition runs. After attaching,
 * the layer refresh waits for the parent's next update, through a ScheduleTask that runs once.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.model.GorillaHarvest;
import com.vallalix.android.tapzoo.model.SpriteAtlas;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class TreeNode extends CoinPopupView {

   private String spriteName;
   private CCSprite sprite;

   public TreeNode(GorillaHarvest gorillaHarvest, Map<AtlasAsset, SpriteAtlas> atlases) {
      super(gorillaHarvest, atlases.get(AtlasAsset.COINS));
      spriteName = gorillaHarvest.getGorilla().getImagePath();
      sprite = ResourceManager.getInstance().makeSprite(getSpriteName());
      sprite.setNameTag(SpriteTag.TREE.name() + " for " + gorillaHarvest.getName());
      sprite.setAnchorPoint(.5f, 0);
      updatePosition();
   }

   @Override
   public void attachTo(CCNode parent) {
      super.attachTo(parent);

      // Defer the layer refresh to the next scheduled update.
      parent.schedule(new ScheduleTask(this, parent));
   }

   /**
    * Coins for this view use an offset of 60 rather than the base value.
    */
   @Override
   protected int getCoinOffsetY() {
      return 60;
   }

   public String getSpriteName() {
      return spriteName;
   }

   @Override
   public CCSprite getSprite() {
      return sprite;
   }
}
