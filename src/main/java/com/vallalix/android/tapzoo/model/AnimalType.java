/*
 * Immutable description of an animal species, built from a CSV row. The constructor chain converts
 * raw columns: image names are normalized to .png, the thumbnail extension is stripped, prices are
 * wrapped with the currency from the unit column, feeding times become milliseconds and offer
 * dates are parsed. Crossbreeding questions go to the CrossbreedingTable singleton. Purchase
 * counts for offer animals are stored through DatabaseHelper.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.database.ShownCount;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.NumberFormatter;

import java.util.Date;

public class AnimalType extends GrowableType {
    private final String imageName;
    private final boolean passable;

    public CurrencyAmount getBreedingCost() {
        return breedingCost;
    }

    private final CurrencyAmount breedingCost;
    private final int maxToBreed;

    public int getMaxToBreed() {
        return maxToBreed;
    }
    private final int breedingTime;
    private final CurrencyAmount expediteCost;
    private final boolean purchaseable;
    private final String typeName;
    private final boolean isLocked;
    private final Date offerStart;
    private final Date offerEnd;

    public AnimalType(CsvRow row) {
        this(row, false);
    }

    /**
     * AnimalTypeCatalog passes true here for rows read from the locked-animals file.
     */
    public AnimalType(CsvRow row, boolean locked) {
        this(row.getString("name"), row.getInt("width"), row.getInt("height"), 
             row.getString("image"), row.getString("imagesBaseName"),
             row.getInt("numberOfImages"), row.getInt("backStep"), row.getInt("amountOfMoneyForHarvesting"),
             row.getInt("minutesToGrow"), row.getInt("experienceFromHarvesting"), row.getInt("experienceFromBuying"), 
             row.getString("thumbnailImage"), row.getInt("buyPrice"), row.getInt("unit"), 
             row.getInt("requiredExperienceLevel"), row.getInt("breedingCost"), row.getInt("maxToBreed"),
             parseFeedingTime(row.getString("feedingTimes"), row.getInt("feedingTimesUnit")),
             row.getInt("expediteBreedCost"), row.getInt("maxToPurchase"),
             row.getInt("purchaseable"), row.getString("type"), locked,
             row.getInt("sellPrice"), row.getString("dateOfStartOffer"),
             row.getString("dateOfEndOffer"));
    }

    /**
     * Case-sensitive: "lion.png" becomes "lion", while "lion.PNG" is kept as is.
     */
    private static String stripPngExtension(String imageName) {
        if (imageName.endsWith(".png")) {
            imageName = imageName.substring(0, imageName.length() - 4);
        }
        return imageName;
    }

    public AnimalType(String name, int width, int height, String image, String sheetName,
                      int frames, int backStep, int harvestMoney, int minutesToGrow, int harvestExperience,
                      int experienceFromBuying, String thumbnailName, int buyPrice, int currency, int requiredLevel,
                      int breedingCost, int maxToBreed,
                      int feedingTime, int expediteCost, int maxToPurchase, int purchaseable, String typeName,
                      boolean locked, int sellPrice, String offerStartDate, String offerEndDate) {
        // The buy and sell prices use the currency from the unit column, while the expedite cost
        // below is always in stars.
        super(name, requiredLevel, experienceFromBuying, stripPngExtension(thumbnailName), new CurrencyAmount(buyPrice, Currency.fromIndex(currency)),
                height, width, minutesToGrow, harvestMoney, harvestExperience, sheetName, frames, maxToPurchase,
                new CurrencyAmount(sellPrice, Currency.fromIndex(currency)), GridObjectType.ANIMAL);
        this.imageName = normalizeImageName(image);
        // Only a column value of exactly 1 counts as true, here and for purchaseable.
        this.passable = backStep == 1;
        this.breedingTime = feedingTime;
        this.breedingCost = new CurrencyAmount(breedingCost, Currency.fromIndex(currency));
        this.maxToBreed = maxToBreed;
        this.expediteCost = new CurrencyAmount(expediteCost, Currency.stars);
        this.purchaseable = purchaseable == 1;
        this.typeName = typeName;
        this.isLocked = locked;

        this.offerStart = NumberFormatter.parseDate(offerStartDate);
        this.offerEnd = NumberFormatter.parseDate(offerEndDate);
    }

    /**
     * Examples: "tiger" becomes "tiger.png", "tiger.pvr" becomes "tiger.png", and other extensions
     * are kept unchanged. A null name stays null.
     */
    private String normalizeImageName(String image) {
        String imageName = image;
        if (imageName != null && imageName.indexOf('.') < 0) {
            imageName = imageName + ".png";
        } else if (imageName != null && imageName.endsWith(".pvr")) {
            imageName = imageName.substring(0, imageName.length() - 4) + ".png";
        }
        return imageName;
    }

    /**
     * An empty string means 1. Example: "3" with unit 1 gives 3*1000*60*60 = 10,800,000 ms, which
     * is three hours, and unit 0 would make it three minutes. Non-numeric text makes
     * Integer.valueOf throw. All arithmetic is in int.
     */
    private static int parseFeedingTime(String feedingTimes, int feedingTimesUnit) {
        int feedingTime = "".equals(feedingTimes) ? 1 : Integer.valueOf(feedingTimes);
        // convert to milliseconds
        feedingTime *= 1000; // milliseconds in a second
        feedingTime *= 60;   // seconds in a minute
        feedingTime *= (int) Math.pow(60, feedingTimesUnit);
        return feedingTime;
    }

    /**
     * True when the crossbreeding table lists the given animal among this type's partners.
     */
    public boolean isUnlockedBy(AnimalType animal) {
        return CrossbreedingTable.getInstance().getPartnersOf(this).contains(animal);
    }

    /**
     * The animals in the grid cage; a missing cage counts as 0.
     */
    public int countOwned(GameGrid gameGrid, PlayerState player) {
        AnimalCage cage = gameGrid.findCage(this);

        return cage == null ? 0 : cage.getAnimalCount();
    }

    @Override
    public CageType getCategory() {
        return CageType.CAGE;
    }

    /**
     * Shows "????" until a cage of this type exists in the grid.
     */
    public String getDisplayName(GameGrid gameGrid) {
        return  gameGrid.findCage(this) == null ? "????" : getName();
    }

    @Override
    public String getImagePath() {
        return "ResizedZooImages/" + imageName;
    }

    @Override
    public PlacedObject createObject(GameGrid grid) {
        // The new cage sits at a free cell found by the grid and starts with one animal and the
        // current time.
        GridPoint point = grid.findFreeCellFor(this);
        return new AnimalCage(this, point);
    }

    public String getFormattedGrowTime() {
        return NumberFormatter.formatMinutes(getMinutesToGrow());
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean isOwnable() {
        return true;
    }

    public Date getOfferEnd() {
        return offerEnd;
    }

    /**
     * Example: with the feature enabled, an offer counts as active only when the current time lies
     * between start and end, both inclusive. With the feature disabled, an offer animal is never
     * active, while an animal without an offer always is.
     */
    public boolean isOfferActive() {
        if (hasOffer() && Feature.LIMITED_TIME_OFFERS.enabled) {
            long now = WallClock.getTimeInMillis();
            return now <= offerEnd.getTime() && now >= offerStart.getTime();
        } else {
            return !hasOffer();
        }
    }

    public boolean hasOffer() {
        return offerEnd != null && offerStart != null;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /**
     * The count is read, incremented and saved back, and only for animals that have an offer.
     */
    public void buyOne() {
        // increment the "buy count"
        if (hasOffer()) {
            DatabaseHelper db = DatabaseHelper.getDefaultInstance();
            int timesBought = db.findOffer(this).getTimesShown() + 1;
            db.saveOffer(new ShownCount(this, timesBought));
        }
    }

    /**
     * Reads the same stored count that buyOne increments.
     */
    public int getOwnedCount() {
        return DatabaseHelper.getDefaultInstance().findOffer(this).getTimesShown();
    }

    @Override
    public boolean isPassable() {
        return passable;
    }

    public int getBreedingTimeMillis() {
        return breedingTime;
    }

    /**
     * Integer division truncates: 10,800,000 ms gives 180 minutes, and 90,000 ms gives 1.
     */
    public int getBreedingMinutes() {
        return getBreedingTimeMillis() / (60 * 1000);
    }

    public CurrencyAmount getExpediteCost() {
        return expediteCost;
    }

    @Override
    public boolean isSellable() {
        return true;
    }

    @Override
    public String getAnimationPath() {
        return "ResizedZooImages/AnimalAnimations/" + getSheetName();
    }

    public boolean isPurchaseable() {
        return purchaseable;
    }

    /**
     * True when the crossbreeding table lists this type as the offspring of some combination.
     */
    public boolean isUnlocked() {
        return CrossbreedingTable.getInstance().isOffspring(this);
    }

    /**
     * Returns both parents of the combination that produces this type, or an empty array when none
     * does.
     */
    public AnimalType[] getUnlockedBy() {
        CrossbreedingCombination combination = CrossbreedingTable.getInstance()
                .findCombinationByOffspring(this);

        return (combination == null) ? new AnimalType[]{} :
                new AnimalType[]{combination.getParentA(), combination.getParentB()};
    }

    @Override
    public String toString() {
        return getName();
    }
}
