/*
 * Shop item that grows and can be harvested: it adds a grow time in minutes, coin and experience
 * rewards per harvest, and the name and image count of an animation sheet. Subclasses supply the
 * animation path. The sheet name drives the extra atlas files listed in getStrings, while the
 * animation path and image count drive the frame-name lookup.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.List;

public abstract class GrowableType extends ShopItem {

    // Time to grow is given in minutes
    private final int minutesToGrow;
    private final int harvestMoney;
    private final int harvestExperience;
    private final String sheetName;
    private final int numberOfImages;

    public GrowableType(String name, int requiredExperienceLevel,
            int experienceFromBuying, String thumbnailImage, CurrencyAmount buyPrice, int height,
            int width, int minutesToGrow, int harvestMoney,
            int harvestExperience, String sheetName,
            int numberOfImages, int maxToPurchase, CurrencyAmount sellPrice, GridObjectType objectType) {
        super(name, requiredExperienceLevel, experienceFromBuying, thumbnailImage, buyPrice, height, width,
                maxToPurchase, sellPrice, false, objectType);
        this.minutesToGrow = minutesToGrow;
        this.harvestMoney = harvestMoney;
        this.harvestExperience = harvestExperience;
        this.sheetName = sheetName;
        this.numberOfImages = numberOfImages;
    }

    /**
     * Number of extra animation frame slots; only "Tiamat" has one.
     */
    private int getExtraSlots() {
        return getName().equals("Tiamat") ? 1 : 0;
    }

    @Override
    public List<String> getStrings() {
        List strings = super.getStrings();
        if (getSheetName() != null && getSheetName().length() > 0) {
            // A non-empty sheet adds its plist and png, lowercased: sheet "Lion" adds
            // "Atlases/Animations/sheet_lion.plist" and "Atlases/Animations/sheet_lion.png".
            strings.add("Atlases/Animations/sheet_" + getSheetName().toLowerCase() + ".plist");
            strings.add("Atlases/Animations/sheet_" + getSheetName().toLowerCase() + ".png");
        }
        return strings;
    }

    public abstract boolean isPassable();

    @Override
    public abstract String getAnimationPath();

    @Override
    public int getNumberOfImages() {
        return numberOfImages;
    }

    @Override
    public String getSheetName() {
        return sheetName;
    }

    public int getMinutesToGrow() {
        return minutesToGrow;
    }

    public long getGrowTimeMillis() {
        // Widened before multiplying, so the MAX_VALUE default does not overflow. For example,
        // 60 minutes gives 3,600,000 ms.
        return (long) getMinutesToGrow() * 60 * 1000;
    }

    public int getHarvestMoney() {
        return harvestMoney;
    }

    public int getHarvestExperience() {
        return harvestExperience;
    }

    public List<String> getFrameNames() {
        ResourceManager resourceManager = ResourceManager.getInstance();
        // Passes one less than the image count, the "-" separator and the extra slot count to the
        // resource manager, which builds the names.
        return resourceManager.listFrameNames(getAnimationPath(), getNumberOfImages() - 1, "-", getExtraSlots());
    }

}
