package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Represents the number of times a limited time offer has been shown to the user.
 *
 */
public class ShownCount {
    private final AnimalType animalType;
    private final int timesShown;
    /**
     * Associate the selected animalType with the number of times it has been shown to the user.
     * @param animalType
     * @param timesShown
     */
    public ShownCount(AnimalType animalType, int timesShown) {
        this.animalType = animalType;
        this.timesShown = timesShown;
    }
    @Override
    public boolean equals(Object o) {
        // Equality needs both the same count and an equal animal type; the check is symmetric
        // because it compares exact classes.
        boolean isEqual = this == o;
        if (!isEqual) {
            if (o == null || getClass() != o.getClass()) {
                isEqual = false;
            } else {
                ShownCount other = (ShownCount)o;
                isEqual = this.timesShown == other.timesShown;
                isEqual = isEqual && this.animalType.equals(other.animalType);
            }
        }
        return isEqual;
    }
    public AnimalType getAnimalType() {
        return animalType;
    }
    @Override
    public int hashCode() {
        // Matches equals: it uses the type's hash and the count, for example a type hash of 2 and
        // a count of 3 give 65.
        return animalType.hashCode() * 31 + timesShown;
    }
    public int getTimesShown() {
        return timesShown;
    }
    @Override
    public String toString() {
        // Fails if animalType is null; the constructor does not check for it.
        return animalType.getName() + ", timesShown: " + timesShown;
    }
}
