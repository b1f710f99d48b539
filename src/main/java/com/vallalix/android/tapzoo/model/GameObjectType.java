/*
 * Describes one buyable kind of grid object loaded from a CSV row: size, prices, growth and
 * harvest rewards, image names, and the GridObjectType that decides its category and builds placed
 * instances. The CSV constructor maps named columns onto the full constructor, which normalises
 * the image name to a .png file. Paths for the image, thumbnail and animation are built on demand
 * from the source type's directories and the stored names.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;

public class GameObjectType extends GrowableType {

    private final String imageFileName;
    private final String avatar;
    private final GridObjectType objectType;
    private final boolean sellable;

    /**
     * The single "unit" column picks the currency for both the buy and the sell price,
     * minutesToGrow defaults to Integer.MAX_VALUE, and only an isSellable value of exactly 1 makes
     * the type sellable.
     */
    public GameObjectType(CsvRow row) {
        this(row.getString("name"),
                GridObjectType.parse(row.getString("type"),
                        row.getString("name")),
                row.getInt("requiredExperienceLevel"),
                row.getInt("experienceFromBuying"),
                row.getString("thumbnailImage"),
                new CurrencyAmount(row.getInt("buyPrice"),
                        Currency.fromIndex(row.getInt("unit"))),
                row.getInt("height"),
                row.getInt("width"),
                row.getString("image"),
                row.getString("avatar"),
                row.getInt("minutesToGrow", Integer.MAX_VALUE),
                row.getInt("amountOfMoneyForHarvesting"),
                row.getInt("experienceFromHarvesting"),
                row.getString("imagesBaseName"),
                row.getInt("numberOfImages"),
                row.getInt("maxToPurchase"),
                new CurrencyAmount(row.getInt("sellPrice"),
                        Currency.fromIndex(row.getInt("unit"))),
                row.getInt("isSellable") == 1);
    }

    public GameObjectType(String name, GridObjectType objectType, int requiredExperienceLevel,
            int experienceFromBuying, String thumbnailImage, CurrencyAmount buyPrice, int height, int width,
            String image, String avatar, int minutesToGrow, int harvestMoney,
            int harvestExperience, String imagesBaseName, int numberOfImages, int maxToPurchase,
            CurrencyAmount sellPrice, boolean sellable) {
        super(name, requiredExperienceLevel, experienceFromBuying, thumbnailImage, buyPrice, height,
                width, minutesToGrow, harvestMoney, harvestExperience, imagesBaseName, numberOfImages,
                maxToPurchase, sellPrice, objectType);
        this.objectType = objectType;
        this.sellable = sellable;

        /* Always refer to the ".png" variant of the image */
        String imageFileNameCandidate = image.replace(".pvr", ".png");
        // Every ".pvr" becomes ".png", and ".png" is appended if it is still absent: "lion.pvr"
        // gives "lion.png", and "lion" also gives "lion.png".
        this.imageFileName = imageFileNameCandidate.endsWith(".png") ?
                imageFileNameCandidate : imageFileNameCandidate + ".png";
        this.avatar = avatar;
    }

    @Override public CageType getCategory() {
        return objectType.getCategory();
    }

    @Override public String getImagePath() {
        return getSourceType().getImageDirectory() + this.imageFileName;
    }

    @Override
    public PlacedObject createObject(GameGrid grid) {
        // Asks the grid for a free cell that fits this type, then lets the GridObjectType build
        // the matching placed object there.
        return objectType.createObject(this, grid.findFreeCellFor(this));
    }

    public AvatarType getAvatar() {
        return AvatarType.findByName(avatar);
    }

    @Override
    public String getTypeName() {
        return getSourceType().name();
    }

    @Override public boolean isPassable() {
        return false;
    }

    @Override
    public boolean isSellable() {
        return sellable;
    }

    @Override
    public String getAnimationPath() {
        // The animation folder is fixed; only the sheet name varies per type.
        return "ResizedZooImages/TreeAnimations/" + getSheetName();
    }

    @Override public String getThumbnailPath() {
        return getSourceType().getResourceDirectory() + this.getImageFileName();
    }

    @Override
    public GridObjectType getSourceType() {
        return objectType;
    }
}
