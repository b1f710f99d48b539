/*
 * Base type for purchasable items: it holds the level, reward, pricing and image data fixed at
 * construction and answers lock, price and image-path questions from them. The static findByName
 * looks for an item by name in several catalogs and registries. The buy price drives
 * getPriceAmount and getPriceCurrency, while getPrice reports the sell price.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;

import java.util.List;

public abstract class ShopItem extends NamedObjectType implements StringListProvider {
  private final int requiredLevel;
  private final int expReward;
  private final String imageFileName;
  private final int maxToPurchase;
  private final CurrencyAmount buyPrice;
  private final CurrencyAmount sellPrice;
  private boolean sellable;
  protected final GridObjectType objectType;

  public ShopItem(String name, int requiredLevel, int expReward, String imageFileName,
      CurrencyAmount buyPrice, int height, int width,
      int maxToPurchase, CurrencyAmount sellPrice,
      boolean sellable, GridObjectType objectType) {
    super(name, width, height);
    this.requiredLevel = requiredLevel;
    this.expReward = expReward;
    this.imageFileName = imageFileName;
    this.maxToPurchase = maxToPurchase;
    this.buyPrice = buyPrice;
    this.sellPrice = sellPrice;
    this.sellable = sellable;
    this.objectType = objectType;
  }

  // Normalizes an image file name to its .png form
  public static String toPngFileName(String imageFileName) {
    // Whitespace is trimmed first, then a .pvr suffix becomes .png and any other name without .png
    // gets it appended: "Lion.pvr" gives "Lion.png", and " Lion " gives "Lion.png".
    String trimmed = imageFileName.trim();
    if (trimmed.endsWith(".pvr")) {
      return trimmed.replace(".pvr", ".png");
    } else if (!trimmed.endsWith(".png")) {
      return trimmed + ".png";
    }
    return trimmed;
  }

  public static ShopItem findByName(String name) {
    ShopItem shopItem;

    // Sources are tried in a fixed order and the first match wins, so a name present in two
    // sources resolves to the earlier one; null means no source knows the name.
    shopItem = AnimalTypeCatalog.getInstance().findByName(name);
    if (shopItem != null) {
      return shopItem;
    }

    shopItem = GameObjectRegistry.getInstance().getObject(name);
    if (shopItem != null) {
      return shopItem;
    }

    shopItem = GameObjectTypeRegistry.getInstance().getZookeeper(name);
    if (shopItem != null) {
      return shopItem;
    }

    shopItem = GameObjectTypeRegistry.getInstance().getBuilding(name);
    if (shopItem != null) {
      return shopItem;
    }

    shopItem = GameObjectTypeRegistry.getInstance().getTree(name);
    if (shopItem != null) {
      return shopItem;
    }
    return null;
  }

  public String getImageDirectory() {
    return "ResizedZooImages/AnimalThumbnails/";
  }

  @Override
  public List<String> getStrings() {
    List<String> result = Lists.newArrayList();
    result.add(getImagePath());
    return result;
  }

  public PlacedObject createObject(GameGrid gameGrid) {
    // Subclasses that create placed objects override this; the base version always throws.
    throw new RuntimeException("Implement me");
  }

  /**
   * Locked while the player's level is strictly below the required level, so at exactly the
   * required level the item is available.
   */
  public boolean isLockedFor(PlayerState playerState) {
    return playerState.getLevel() < requiredLevel;
  }

  @Override
  public CurrencyAmount getPrice() {
    // An item that cannot be sold reports a zero coin price, not its sell price.
    return !isSellable() ? CurrencyAmount.ZERO : sellPrice;
  }

  @Override
  public boolean isSellable() {
    return sellable;
  }

  public String getThumbnailPath() {
    // The null check has to come before getImageFileName, which trims the name; otherwise the path
    // is the fixed thumbnail directory plus the .png-normalized name.
    return (imageFileName == null) ? null : getImageDirectory() + getImageFileName();
  }

  public GridObjectType getSourceType() {
    return objectType;
  }

  public boolean isPlaceable() {
    return false;
  }

  @Override
  public CurrencyAmount getBuyPrice() {
    return buyPrice;
  }

  public int getExpReward() {
    return expReward;
  }

  public String getImageFileName() {
    return toPngFileName(imageFileName);
  }

  public long getPriceAmount() {
    return getBuyPrice().getAmount();
  }

  public Currency getPriceCurrency() {
    return getBuyPrice().getCurrency();
  }

  public int getRequiredLevel() {
    return requiredLevel;
  }

  public int getMaxToPurchase() {
    return maxToPurchase;
  }
}
