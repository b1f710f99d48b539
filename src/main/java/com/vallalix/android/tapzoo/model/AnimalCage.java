/*
 * A placed grid object holding one animal type and a count of animals, built on GrowingObject with
 * a last-harvest time. The count drives the price, the footprint, breeding eligibility and the
 * amount passed to collect on harvest. addAnimal and startHarvest notify observers, and update
 * saves the cage through DatabaseHelper. Equality uses the animal type name, and canBePlaced
 * refuses a second cage of a type already in the grid.
 */
package com.vallalix.android.tapzoo.model;

import android.content.Context;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.scene.CageNode;
import com.vallalix.android.tapzoo.scene.PlaceableView;

import java.util.HashMap;

public class AnimalCage extends GrowingObject {
    private boolean harvesting;
    private int animalCount;

    public AnimalCage(AnimalType animalType, GridPoint gameGridPoint) {
        this(animalType, gameGridPoint, 1);
    }

    public AnimalCage(AnimalType animalType, GridPoint gameGridPoint, int animalCount)  {
        this(animalType, gameGridPoint, animalCount, WallClock.getTimeInMillis());
    }

    /**
     * The last harvest time is passed to the superclass as the growth start.
     */
    public AnimalCage(AnimalType animalType, GridPoint gameGridPoint, int animalCount, long lastHarvestTime) {
        super(animalType, gameGridPoint, lastHarvestTime);
        this.animalCount = animalCount;
    }

    @Override
    public PlaceableView createView(HashMap<AtlasAsset, SpriteAtlas> spriteAtlasMap) {
        return new CageNode(this, spriteAtlasMap);
    }

    @Override
    public void onAttach(Context context, GameGrid grid) {
        // Attaching a cage schedules the harvest-available notification alarm for the grid.
        DelayedNotificationAlarm.scheduleHarvestAvailableAlarm(context, grid);
    }

    public boolean canBreed(PlayerState state) {
        // Breeding needs enough player experience, at least two animals, and the cage below the
        // type's limit. With a limit of 10, a cage of 9 may breed but a cage of 10 may not.
        return  state.getExperience() >= getAnimalType().getRequiredLevel()
                && getAnimalCount() >= 2
                && getAnimalCount() < getAnimalType().getMaxToBreed();
    }

    public AnimalType getAnimalType() {
        return (AnimalType) getObjectType();
    }

    public String getImageName() {
        return getAnimalType().getImagePath();
    }

    @Override
    public void harvest(PlayerState state) {
        // The current animal count is passed to collect, so a cage of 4 collects with an amount of
        // 4.
        collect(state, getAnimalCount());
    }

    @Override
    public boolean canBePlaced(GameGrid gameGrid) {
        // Placement is allowed only when the grid holds no cage of this animal type yet.
        AnimalCage cage = gameGrid.findCage(getAnimalType());
        return cage == null;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof AnimalCage)) return false;
        AnimalCage cage = (AnimalCage) o;
        return getAnimalType().getName().equals(cage.getAnimalType().getName());
    }

    @Override
    public CurrencyAmount getPrice() {
        // The per-animal price times the count: 3 animals at 100 coins give 300.
        return getAnimalType().getPrice().times(getAnimalCount());
    }

    public int getAnimalCount() {
        return animalCount;
    }

    public void addAnimal() {
        animalCount += 1;
        notifyObservers();
    }

    /**
     * isMature reports true only while observers run inside this call, so only observers that
     * react during the notification see a harvest.
     */
    public void startHarvest() {
        harvesting = true;
        notifyObservers();
        harvesting = false;
    }

    @Override
    public boolean isMature() {
        return harvesting;
    }

    @Override
    public boolean isGrowing() {
        return true;
    }

    @Override
    public boolean isCollectable() {
        return true;
    }

    @Override
    public void update() {
        DatabaseHelper.getDefaultInstance().updateCage(this);
    }

    public boolean hasLastHarvestTime() {
        // Returns false only when growthStart holds exactly the constant compared here.
        return growthStart != 9223372034707292160L;
    }

    @Override
    public int getFootprintSize() {
        // The footprint grows with the animal count.
        return animalCount;
    }

    /**
     * Example: with maxToPurchase 5 and maxToBreed 10, counts 5 through 9 are full, and counts 4
     * and 10 are not.
     */
    public boolean isFull() {
        // Full for buying while breeding can still add one: such a cage sorts first to breed.
        return animalCount >= getAnimalType().getMaxToPurchase() && animalCount < getAnimalType().getMaxToBreed();
    }

    @Override
    public int hashCode() {
        return getAnimalType() != null ? getAnimalType().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Cage{" +
                "animalType=" + getAnimalType() +
                ", gameGridPoint=" + position +
                ", lastHarvestTime=" + growthStart +
                ", getAnimalCount=" + animalCount +
                '}';
    }
}
