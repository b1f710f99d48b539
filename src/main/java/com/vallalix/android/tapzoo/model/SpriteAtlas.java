/*
 * Loads a Zwoptex frame list and its texture through the cocos2d texture cache, then builds
 * sprites or sprite frames by frame name. A parent atlas serves as a fallback in createSprite and
 * hasFrame, but not in createSpriteFrame. fromAssets chooses between app assets and the file
 * system for both the atlas and the texture.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.scene.SpriteTag;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ZwoptexParser;

public class SpriteAtlas {
	
	private String name;
	private SpriteAtlas parent;
	private HashMap frames;
	private HashMap metadata;
	private CCTexture2D texture;
	
	/**
	 * Only this constructor sets name; the map-based constructor leaves it null.
	 */
	public SpriteAtlas(String atlasFile, String textureFile, SpriteAtlas parent, boolean fromAssets) {
		this(parseAtlasFile(atlasFile, fromAssets), textureFile, parent, fromAssets);
		this.name = atlasFile;
	}
	
	public SpriteAtlas(String atlasFile, String textureFile, boolean fromAssets) {
        this(atlasFile, textureFile, null, fromAssets);
	}
	
	public SpriteAtlas(HashMap<String, Object> atlasData, String textureFile, SpriteAtlas parent, boolean fromAssets) {
		this.parent = parent;
		frames = (HashMap)atlasData.get("frames");
		metadata = (HashMap)atlasData.get("metadata");
		if (fromAssets) {
			texture = CCTextureCache.sharedTextureCache().addImage(textureFile);
		} else {
			texture = CCTextureCache.sharedTextureCache().addImageExternal(textureFile);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parseAtlasFile(String atlasFile, boolean fromAssets) {
		// The reader is closed automatically, and any failure is rethrown wrapped in a
		// RuntimeException.
		try (Reader reader = fromAssets ?
					ResourceManager.getInstance().openAsset(atlasFile) : new FileReader(atlasFile)) {
			return ZwoptexParser.parseZwoptex(reader);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	public CCSprite createSprite(String frameName) {
		// When frames is null, the parent is not consulted and null is returned.
		if (frames != null) {
			HashMap frameInfo = (HashMap) frames.get(frameName);
			if (frameInfo != null) {
				CGRect rect = (CGRect) frameInfo.get("frame");
				CCSprite sprite = CCSprite.sprite(texture, rect);
				sprite.setNameTag(SpriteTag.ATLAS.name() + " for " + frameName);
				return sprite;
			} else if (parent != null) {
				return parent.createSprite(frameName);
			}
		}
		return null;
	}

	public boolean hasFrame(String frameName) {
		if (frames != null) {
			if (frames.containsKey(frameName)) {
				return true;
			} else if (parent != null) {
				return parent.hasFrame(frameName);
			}
		}
		return false;
	}

	/**
	 * Retries with the base file name, so "animals/lion.png" also matches a frame stored as
	 * "lion.png". There is no parent fallback, frames must not be null, and the result is null if
	 * neither key is found.
	 */
	public CCSpriteFrame createSpriteFrame(String frameName) {
		HashMap frameInfo = (HashMap) frames.get(frameName);
        // try again, without the subdirectory name
        if (frameInfo == null) {
            frameInfo = (HashMap) frames.get(new File(frameName).getName());
        }
		CCSpriteFrame frame = null;
		if (frameInfo != null) {
			CGRect rect = (CGRect) frameInfo.get("frame");
			CGPoint offset = (CGPoint) frameInfo.get("offset");
			// Unboxing requires every frame entry to carry a rotated value.
			boolean rotated = (Boolean) frameInfo.get("rotated");
			CGSize originalSize = (CGSize) frameInfo.get("sourceSize");
			frame = CCSpriteFrame.frame(texture, rect, rotated, offset, originalSize);
		}
		return frame;
	}
	
	public CCTexture2D getTexture() {
		return texture;
	}	
	
	public boolean isTextureLoaded() {
		return (texture != null && texture.isLoaded());
	}
	
	/**
	 * Defaults to 1.0 when the metadata has no scale entry; metadata itself must not be null.
	 */
	public float getScale() {
		Float scale = (Float) metadata.get("scale");
		return scale == null ? 1.0f : scale;
	}

}
