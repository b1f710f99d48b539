/*
 * Loads every row of the game object CSV into one of three name-keyed maps (zookeepers, trees or
 * buildings), chosen by the row's parsed type. Facilities, support structures and food vendors all
 * count as buildings; rows of any other type are built but kept nowhere. The singleton is read
 * from the asset file on the first getInstance call, and lookups by name return null for unknown
 * names.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameObjectTypeRegistry {
    private static GameObjectTypeRegistry instance;
    Map<String, GameObjectType> zookeepers = new HashMap<String, GameObjectType>();
    Map<String, GameObjectType> buildings = new HashMap<String, GameObjectType>();
    Map<String, GameObjectType> trees = new HashMap<String, GameObjectType>();

    public GameObjectTypeRegistry(Reader reader) {
        CsvReader csvReader = new CsvReader();
        csvReader.read(reader);
        for (CsvRow row : csvReader.getRows()) {
            String type = row.getString("type");
            GameObjectType objectType = new GameObjectType(row);
            // A later row with the same name replaces the earlier one in its map.
            String name = objectType.getName();
            switch (GridObjectType.parse(type, name)) {
                case ZOOKEEPER:
                    zookeepers.put(name, objectType);
                    break;
                case TREE:
                    trees.put(name, objectType);
                    break;
                case FACILITY:
                case SUPPORT_STRUCTURE:
                case FOOD_VENDOR:
                    buildings.put(name, objectType);
                    break;
            }
        }
    }

    public static GameObjectTypeRegistry getInstance() {
        if (instance == null) {
            instance = new GameObjectTypeRegistry(ResourceManager.getInstance()
                    .openAsset("Parameters/GameObjectTypes.csv"));
        }
        return instance;
    }

    public GameObjectType getTree(String name) {
        return trees.get(name);
    }

    public GameObjectType getZookeeper(String name) {
        return zookeepers.get(name);
    }

    public GameObjectType getBuilding(String name) {
        return buildings.get(name);
    }

    /**
     * Each list getter returns a fresh copy, so callers can change it without touching the
     * registry; the order follows the HashMap and is not fixed.
     */
    public List<GameObjectType> getZookeepers() {
        return new ArrayList<GameObjectType>(zookeepers.values());
    }

    public List<GameObjectType> getBuildings() {
        return new ArrayList<GameObjectType>(buildings.values());
    }

    public List<GameObjectType> getTrees() {
        return new ArrayList<GameObjectType>(trees.values());
    }
}
