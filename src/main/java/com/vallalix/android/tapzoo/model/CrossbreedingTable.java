package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the crossbreeding table from a CSV file and stores all the information
 * of the possible combinations within a list. We can use this list to find the
 * breeds for each animal we want.
 */
public class CrossbreedingTable {

    private static CrossbreedingTable instance;
    //Contains all the combinations, each with two parents and an offspring.
    private List<CrossbreedingCombination> combinations =
            new ArrayList<CrossbreedingCombination>();

    /**
     * A constructor that reads the combinations from the Reader. It converts
     * the strings to Animals by looking for them in the pool of animals of the
     * zoo.
     *
     * @param reader CSV reader with the combinations to read.
     */
    public CrossbreedingTable(final Reader reader) {
        //Get the list of all the possible breeds of animals.
        final List<CsvRow> rows = new CsvReader(reader).getRows();

        //Rows of the file where each contain one combination.
        for (CsvRow row : rows) {
            //Create a combination for each row and build it from each of the
            //animal types using their csv values.
            final AnimalType a = findAnimal(row.getString("a"));
            final AnimalType b = findAnimal(row.getString("b"));
            final AnimalType c = findAnimal(row.getString("c"));
            //If all values are stored so that they are not null, there's a
            //valid combination.
            if (a != null && b != null && c != null) {
                //Build the combination.
                combinations.add(new CrossbreedingCombination(a, b, c));
            }
        }
    }

    /**
     * Given two parents, it determines whether there's a combination
     * that already exists.
     *
     * @param parentA     First parent that wants to be bred with another.
     * @param parentB     Second parent that wants to be bred.
     * @param combination Combination being tested with the given parents.
     * @return True if both the parents pass the filter by being valid and
     * being present in the given combination.
     */
    private boolean matchesPair(final AnimalType parentA, final AnimalType parentB,
                                final CrossbreedingCombination combination) {
        //Determine whether the instance has both elements.
        boolean parents =
                combination.getParentA().getName().equals(parentA.getName()) &&
                        combination.getParentB().getName().equals(parentB.getName());
        //Determine the parents in reverse order.
        boolean parentsReversed =
                combination.getParentA().getName().equals(parentB.getName()) &&
                        combination.getParentB().getName().equals(parentA.getName());
        //At least one of these two scenarios must be true for it to be a match.
        return parents || parentsReversed;
    }

    /**
     * Obtains the type of animal from the name in the CSV.
     *
     * @param animalName name of the animal
     * @return AnimalType that matches the passed name.
     */
    private AnimalType findAnimal(final String animalName) {
        //Use the catalog instance to find the animal based on its name.
        return AnimalTypeCatalog.getInstance().findByName(animalName);
    }

    /**
     * Get an instance for this table.
     * <br/>
     * The table is a Singleton pattern.
     *
     * @return the only instance of CrossbreedingTable in the system
     */
    public static CrossbreedingTable getInstance() {
        //Create a table if we haven't done that before.
        if (instance == null) {
            // Lazy creation without locking; later calls return the same table.
            instance =
                    new CrossbreedingTable(ResourceManager.getInstance().openAsset(
                            "Parameters/CrossBreedingCombinations.csv"));
        }
        return instance;
    }

    /**
     * Find the animal types with which the given animal must be paired in order
     * to result in the possible offsprings.
     *
     * @param animal of which to find the partner
     * @return list with all animals that can be paired to breed a given type.
     */
    public List<AnimalType> getPartnersOf(final AnimalType animal) {
        //Find all partners for the breeds of the type.
        ArrayList<AnimalType> result = new ArrayList<AnimalType>();
        // A partner appears once for each combination it takes part in, so the list can hold
        // duplicates.
        for (CrossbreedingCombination cc : combinations) {
            AnimalType animal2 = cc.getPartnerOf(animal);
            if (animal2 != null) {
                result.add(animal2);
            }
        }
        return result;
    }

    /**
     * Whether the animal has a partner in any combination.
     *
     * @return true if the animal is a parent in at least one combination,
     * false otherwise.
     */
    public boolean hasPartner(final AnimalType animalType) {
        boolean animalHasPartner = false;
        for (CrossbreedingCombination crossbreedingCombination : combinations) {
            if (crossbreedingCombination.getPartnerOf(animalType) != null) {
                animalHasPartner = true;
                break;
            }
        }
        return animalHasPartner;
    }

    /** @return true if the given animal is an offspring of a known combination */
    public boolean isOffspring(final AnimalType offspring) {
        AnimalType progeny = findCombinationByOffspring(offspring) == null ? null
                : offspring;
        return progeny != null;
    }

    /**
     * Find the combination that produces a given animal as an offspring.
     *
     * @return CrossbreedingCombination instance that produces the animal.
     */
    public CrossbreedingCombination findCombinationByOffspring(
            final AnimalType offspring) {
        CrossbreedingCombination result = null;
        //iterate through all the combinations with the offspring
        for (CrossbreedingCombination cbc : combinations) {
            //Try to find one that has it as an offspring.
            if (cbc.getOffspring().getName().equals(offspring.getName())) {
                result = cbc;
                break;
            }
        }//for
        return result;
    }

    /**
     * Find the offspring of the given combination. If there are multiple
     * matching combinations, this returns the offspring of the first one.
     *
     */
    public AnimalType findOffspring(final AnimalType parentA, final AnimalType parentB) {
        AnimalType result = null;
        //iterate over the combinations, and find the one with the given
        //parents.
        for (CrossbreedingCombination combination : combinations) {
            // The first match in file order wins; returns null when no combination matches.
            if (matchesPair(parentA, parentB, combination)) {
                result = combination.getOffspring();
                break;
            }
        }
        return result;
    }

    /**
     * Retrieve all animal types that can be part of a crossbreeding.
     *
     * @return list of all animal types that can be part of a crossbreeding
     */
    public List<AnimalType> getAllAnimals() {
        //The set avoids repetition of elements.
        Set<AnimalType> animals = new HashSet<AnimalType>();
        //Iterate through all the combinations to add them to the set.
        for (CrossbreedingCombination animalCrossbreedingCombination : combinations) {
            // Only parents are collected; an offspring that is never a parent is left out. The
            // order of the result is not defined.
            animals.add(animalCrossbreedingCombination.getParentA());
            animals.add(animalCrossbreedingCombination.getParentB());
        }
        return new ArrayList<AnimalType>(animals);
    }
}
