/*
 * Lazily created singleton that maps animal names to AnimalType, read from two CSV assets: the
 * regular types first and then the locked ones. Because locked rows are read second, a name
 * present in both files ends up as the locked entry. getAll returns a fresh list each call, and
 * getOfferAnimals filters it with TimedOfferFilter down to types that have an offer window.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimalTypeCatalog {
    private static AnimalTypeCatalog instance;

    /**
     * Synchronized so that concurrent first calls create only one catalog.
     */
    public static synchronized AnimalTypeCatalog getInstance() {
        if (instance == null) {
            instance = new AnimalTypeCatalog();
        }
        return instance;
    }

    Map<String, AnimalType> animalTypes = new HashMap<String, AnimalType>();

    public AnimalTypeCatalog() {
        this(
                ResourceManager.getInstance().openAsset("Parameters/AnimalObjectTypes.csv"),
                ResourceManager.getInstance().openAsset("Parameters/LockedAnimals.csv")
        );
    }

    public AnimalTypeCatalog(Reader regularReader, Reader lockedReader) {
        CsvReader animalCsv = new CsvReader();
        animalCsv.read(regularReader);
        for (CsvRow row : animalCsv.getRows()) {
            AnimalType animalType = new AnimalType(row);
            this.animalTypes.put(animalType.getName(), animalType);
        }

        animalCsv = new CsvReader();
        animalCsv.read(lockedReader);
        for (CsvRow row : animalCsv.getRows()) {
            AnimalType animalType = new AnimalType(row, true);
            this.animalTypes.put(animalType.getName(), animalType);
        }
    }

    public AnimalType findByName(String name) {
        return this.animalTypes.get(name);
    }

    public List<AnimalType> getAll() {
        // A fresh copy on each call, in the HashMap's iteration order, which is not sorted.
        return new ArrayList<AnimalType>(this.animalTypes.values());
    }

    public Collection<AnimalType> getOfferAnimals() {
        TimedOfferFilter filter = new TimedOfferFilter(this);
        // The filtered view sits on a fresh list, so later changes to the map do not show up in
        // it.
        return Collections2.filter(getAll(), filter);
    }
}
