/*
 * Decoration for the park's front gate: it reuses the Decoration view but re-anchors and tags the
 * sprite, and always reports the GATE category.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.scene.PlaceableView;

import java.util.HashMap;

public class FrontGate extends Decoration {

    public static int frontGateTag = 897;

    public FrontGate(Structure structure, GridPoint position) {
        super(structure, position);
    }

    @Override public PlaceableView createView(HashMap<AtlasAsset, SpriteAtlas> cgSpriteAtlasMap) {
        PlaceableView view = super.createView(cgSpriteAtlasMap);
        // Magic numbers specific to front gate image
        view.getSprite().setAnchorPoint(0.4f, 0.0f);
        // Tags the sprite with the shared frontGateTag value so it can be looked up by tag in its
        // parent node.
        view.getSprite().setTag(frontGateTag);
        return view;
    }

    @Override public CageType getCategory() {
        return CageType.GATE;
    }
}
