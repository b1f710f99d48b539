package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps track of the different types of boats available in the game.
 */
public class BoatTypeRegistry {

    //Singleton instance.
    private static BoatTypeRegistry instance;

    //All the possible kinds of boats.
    private final ArrayList<BoatType> boatTypes = new ArrayList<BoatType>();
    //All the boats based on their name.
    private HashMap<String, BoatType> boatTypesByName =
            new HashMap<String, BoatType>();

    /**
     * Private constructor that creates each individual boat.
     */
    private BoatTypeRegistry() {
        //Create a reader for the boats.
        final CsvReader reader = new CsvReader();
        //Read the boat data from a CSV file.
        reader.read(
                ResourceManager.getInstance().openAsset(
                        "Parameters/BoatTypes.csv"));
        //Iterate through the elements to create each boat.
        for (final CsvRow row : reader.getRows()) {
            //Create the next boat.
            final BoatType boatType = new BoatType(row.getString("name"),
                    row.getString("imagesBaseName"),
                    Integer.parseInt(row.getString("numberOfImages")),
                    row.getString("dockedImagesBase"), Integer.parseInt(
                    row.getString("numberOfDockedImages")),
                    new GridPoint(Integer.parseInt(
                            row.getString("positionDockedX")),
                            Integer.parseInt(row.getString("positionDockedY"))),
                    Integer.parseInt(
                            row.getString("percentageOfTimeDocked")));
            //Add the new boat to the list of boats.
            boatTypes.add(boatType);
            //Map the boat by its name.
            boatTypesByName.put(boatType.getName(), boatType);
        }//for
    }

    /**
     * The boat type registry uses the singleton pattern so that the functions
     * can be accessed from anywhere.
     *
     * @return BoatTypeRegistry singleton instance.
     */
    public static BoatTypeRegistry getInstance() {
        //Create the singleton object if needed.
        if (instance == null) {
            // Lazy creation with no locking, so two threads calling this at the same time could
            // each build a registry.
            instance = new BoatTypeRegistry();
        }//if
        return instance;
    }

    /**
     * Returns the boat with the given name.
     *
     * @param name Name of the boat to return.
     * @return Boat with the desired name.
     */
    public BoatType getBoatType(final String name) {
        // Null for an unknown name. If two rows share a name, the later row wins here while both
        // stay in the list.
        return boatTypesByName.get(name);
    }

    /**
     * Returns a list with all the boat types.
     *
     * @return List with the boat instances.
     */
    public List<BoatType> getAllBoatTypes() {
        // The live internal list is returned, so changes made by callers affect the registry.
        return boatTypes;
    }
}
