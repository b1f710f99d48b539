/*
 * Shows a gorilla placement's support structure: its sprite is built once from the gorilla's image
 * path through ResourceManager, tagged with the model's name and anchored at bottom centre so the
 * position marks its base.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.GorillaPlacement;
import com.vallalix.android.tapzoo.util.ResourceManager;

import org.cocos2d.nodes.CCSprite;

public class StructureNode extends PlaceableView {
  private final String spriteName;
  private final CCSprite sprite;

  public StructureNode(GorillaPlacement model) {
    super(model);

    spriteName = model.getGorilla().getImagePath();
    sprite = ResourceManager.getInstance().makeSprite(getSpriteName());
    sprite.setAnchorPoint(.5f, 0);

    sprite.setNameTag(SpriteTag.SUPPORT_STRUCTURE.name() + " for " + model.getName());
  }

  public String getSpriteName() {
    return spriteName;
  }

  @Override
  public CCSprite getSprite() {
    return sprite;
  }
}
