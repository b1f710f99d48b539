/*
 * Base view for placed items that are drawn with a single sprite. The sprite's image comes from
 * the model, and its anchor depends on the footprint's shape.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.PlacedItem;
import com.vallalix.android.tapzoo.util.ResourceManager;

import org.cocos2d.nodes.CCSprite;

public abstract class DecorationView extends PlaceableView {
	private CCSprite sprite;

	public DecorationView(PlacedItem model) {
		super(model);
		sprite = ResourceManager.getInstance().createSprite(getDecorationModel().getImagePath());
		sprite.setNameTag(SpriteTag.DECORATION.name() + " for " + model.getName());

		// A 1x3 footprint anchors at x 0.75 and a 3x1 footprint at x 0.25; every other size is
		// centred. Every case uses y 0, so the sprite's bottom edge sits on its position.
		if (model.getGridSize().getGridWidth() == 1 && model.getGridSize().getGridHeight() == 3) {
			sprite.setAnchorPoint(0.75f, 0); 
		} else if (model.getGridSize().getGridWidth() == 3 && model.getGridSize().getGridHeight() == 1) {
			sprite.setAnchorPoint(0.25f, 0); 
		} else {
			sprite.setAnchorPoint(0.5f, 0);
		}
	}

	public PlacedItem getDecorationModel() {
		return (PlacedItem) getModel();
	}

	@Override
	public CCSprite getSprite() {
		return sprite;
	}

}
