/*
 * A shop item definition for non-animal grid objects, built from one CSV row or from explicit
 * values. The row constructor maps named columns onto the full constructor. That constructor
 * passes price, size, purchase limit and sell value to ShopItem, and keeps the image name, the
 * purchasable flag and the lock flag itself. Image and thumbnail paths are built from the grid
 * object type's directories. Placement asks the type to create a PlacedObject at a free grid cell.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;

public class Structure extends ShopItem {
    private final boolean locked;
    private final boolean purchaseable;
    private final String imageName;

    public Structure(CsvRow row, boolean locked) {
        // maxToPurchase falls back to -1 when the row gives none; purchaseable and isSellable are
        // true only when their column holds exactly 1.
        this(row.getString("name"), parseType(row), row.getInt("buyPrice"),
                Currency.fromIndex(row.getInt("unit")), row.getString("thumbnailImage"),
                row.getString("image"), row.getInt("requiredExperienceLevel"), parseHeight(row), parseWidth(row),
                row.getInt("purchaseable") == 1,
                row.getInt("maxToPurchase", -1), locked,
                row.getInt("sellPrice"), row.getInt("isSellable") == 1);
    }

    public Structure(String name, GridObjectType type, int buyPrice, Currency buyCurrency,
                     String thumbnailFileName, String imageName, int requiredExperienceLevel,
                     int height, int width,
                     boolean purchaseable, int maxToPurchase,
                     boolean locked, int sellPrice, boolean sellable) {
        // The third ShopItem argument is fixed at 0, and the sell amount reuses the buy currency
        // because there is no separate sell currency column.
        super(name, requiredExperienceLevel, 0,
                thumbnailFileName,
                new CurrencyAmount(buyPrice, buyCurrency), height, width, maxToPurchase,
                new CurrencyAmount(sellPrice, buyCurrency), sellable, type);
        this.imageName = imageName;
        this.purchaseable = purchaseable;
        this.locked = locked;
    }

    private static GridObjectType parseType(CsvRow row) {
        return GridObjectType.parse(row.getString("type"), row.getString("name"));
    }

    private static int parseHeight(CsvRow row) {
        return row.getInt("height");
    }

    private static int parseWidth(CsvRow row) {
        // FrontGateEast always gets width 1, whatever its width column says.
        return ((row.getString("name").equals("FrontGateEast")) ? 1 : row.getInt("width"));
    }

    @Override
    public CageType getCategory() {
        return CageType.STRUCTURE;
    }

    public boolean isPurchaseable() {
        return purchaseable;
    }

    public String getImageFile() {
        return toPngFileName(imageName);
    }

    @Override
    public String getImagePath() {
        return objectType.getImageDirectory() + getImageFile();
    }

    @Override
    public GridObjectType getSourceType() {
        return objectType;
    }

    @Override
    public String getTypeName() {
        return getSourceType().getName();
    }

    @Override
    public PlacedObject createObject(GameGrid grid) {
        // Asks the grid for a free cell sized for this structure before the type builds the
        // object.
        return objectType.createObject(this, grid.findFreeCellFor(this));
    }

    @Override
    public boolean isPlaceable() {
        return objectType.isPlaceable();
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public String getThumbnailPath() {
        // The thumbnail uses the inherited image file name, not imageName, under the type's
        // thumbnail directory.
        return objectType.getThumbnailDirectory() + getImageFileName();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":" + getName();
    }

    @Override
    public boolean isSidewalk() {
        return objectType == GridObjectType.SIDEWALK;
    }
}
