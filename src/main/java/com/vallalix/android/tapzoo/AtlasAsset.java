/*
 * Lists fixed sprite atlases, each pairing an atlas description file with its image path. The
 * description is parsed once, when the enum constants are initialized. createAtlas then builds a
 * new SpriteAtlas from that cached data on each call, without parsing again.
 */
package com.vallalix.android.tapzoo;

import java.util.HashMap;

public enum AtlasAsset {
  NUMBERS("Atlases/4bpp/NumberAtlas.xml", "Atlases/4bpp/NumberAtlas.png"),
  FIREWORKS("Atlases/2bpp/Fireworks.plist.xml", "Atlases/2bpp/Fireworks.png"),
  COINS("Atlases/2bpp/CoinCollectingAtlas.plist.xml",
     "Atlases/2bpp/CoinCollectingAtlas.png");

  private final String imagePath;
  private HashMap<String, Object> plistData;

  private AtlasAsset(String atlasPlistPath, String atlasImagePath) {
      imagePath = atlasImagePath;
      plistData = com.vallalix.android.tapzoo.model.SpriteAtlas.parseAtlasFile(
              atlasPlistPath, true);
  }

  public com.vallalix.android.tapzoo.model.SpriteAtlas createAtlas() {
    return new com.vallalix.android.tapzoo.model.SpriteAtlas(plistData, imagePath, null, true);
  }
}
