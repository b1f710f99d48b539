/*
 * Turns a CSV table of island names and grid coordinates into centred sprites on the map layer.
 * addTo builds the Map1 atlas (which wraps a Map2 atlas), reads fresh markers from the table, and
 * adds one sprite per marker at the marker's isometric position shifted by spriteOffset. Each call
 * of addTo or loadIslands rebuilds its objects from the stored table.
 */
package com.vallalix.android.tapzoo.model;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.scene.SpriteTag;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Loads and displays the island sprites of the map.
 */

public class IslandMapLoader {
    private CsvReader islandTable;
    private SpriteAtlas atlas;
    /**
     * Adds 85 to the y of each isometric position, so (100, 40) becomes (100, 125).
     */
    private static final CGPoint spriteOffset = CGPoint.ccp(0, 85);

    public IslandMapLoader(Reader reader) {
        // The type string declares five column types; loadIslands reads only name, x and y.
        islandTable = new CsvReader(reader, "String,Integer,Integer,Integer,Integer");
    }

    private CGPoint getScreenPosition(IslandMarker positionHint) {
        return CGPoint.ccpAdd(
                new GridPoint(positionHint.getX(), positionHint.getY()).toIsometric()
                , spriteOffset);
    }

    /**
     * Creates the island sprites.
     */
    private List<CCSprite> createSprites() {
        List<CCSprite> sprites = new ArrayList<CCSprite>();
        // The atlas is recreated on each call and kept in the field, replacing any earlier one.
        atlas = new SpriteAtlas("Atlases/4bpp/Map1.plist", "Atlases/4bpp/Map1.png",
                new SpriteAtlas("Atlases/4bpp/Map2.plist", "Atlases/4bpp/Map2.png", true),
                true);
        List<IslandMarker> positions = loadIslands();
        for (IslandMarker marker : positions) {
            CCSprite sprite = atlas.createSprite(marker.getSpriteName());
            sprite.setNameTag(SpriteTag.ISLAND.name());
            sprite.setAnchorPoint(0.5f, 0.5f);
            sprite.setPosition(getScreenPosition(marker));

            sprites.add(sprite);
        }
        return sprites;
    }

    public void addTo(CCNode node) {
        for (CCSprite sprite : createSprites()) {
            node.addChild(sprite);
        }
    }

    public List<IslandMarker> loadIslands() {
        List<IslandMarker> result = new ArrayList<IslandMarker>();
        for (CsvRow row : islandTable.getRows()) {
            result.add(new IslandMarker(
                    row.getString("name"),
                    row.getInt("x"),
                    row.getInt("y")));
        }
        return result;
    }
}
