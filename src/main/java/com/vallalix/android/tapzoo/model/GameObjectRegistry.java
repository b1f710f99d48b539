/*
 * Loads structure definitions from two CSV readers into a map keyed by name, and serves lookups
 * and lists filtered by grid object type. The constructor reads the unlocked file first and the
 * locked file second, so a name present in both ends up with the locked entry. getInstance lazily
 * builds a shared registry from two bundled asset files. The filtering methods scan every entry
 * and return a new list on each call.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameObjectRegistry {

    private static GameObjectRegistry instance;

    /**
     * Rows whose type column matches one of these names never become structures.
     */
    private static final Set<String> skippedTypes = new HashSet<String>(Arrays.asList(
            "VisitorAvatar", "ZookeeperAvatar", "Trash", "Door"
    ));
    private Map<String, Structure> objectsByName;

    public GameObjectRegistry(Reader objectsReader, Reader lockedReader) {
        objectsByName = new HashMap<String, Structure>();
        loadCsv(objectsReader, false);
        loadCsv(lockedReader, true);
    }

    /**
     * A linear scan over all entries; the result order follows the HashMap's iteration order,
     * which is not stable.
     */
    private List<Structure> findByType(GridObjectType type) {
        ArrayList<Structure> list = new ArrayList<Structure>();
        for (Structure object : objectsByName.values()) {
            if (object.getSourceType().equals(type)) {
                list.add(object);
            }
        }
        return list;
    }

    private void loadCsv(Reader reader, boolean locked) {
        CsvReader csvReader = new CsvReader();
        csvReader.read(reader);
        for (CsvRow row : csvReader.getRows()) {
            addObject(locked, row);
        }
    }

    private void addObject(boolean locked, CsvRow row) {
        if (!skippedTypes.contains(row.getString("type"))) {
            Structure structure = new Structure(row, locked);
            // A later row with the same name replaces the earlier structure.
            objectsByName.put(structure.getName(), structure);
        }
    }

    public static GameObjectRegistry getInstance() {
        if (instance == null) {
            instance = new GameObjectRegistry(
                    ResourceManager.getInstance().openAsset("Parameters/GameObjectTypesNonInteractive.csv"),
                    ResourceManager.getInstance().openAsset("Parameters/LockedNoninteractive.csv"));
        }
        return instance;
    }

    public Structure getObject(String name) {
        return objectsByName.get(name);
    }

    public List<Structure> getSidewalks() {
        return findByType(GridObjectType.SIDEWALK);
    }

    public List<Structure> getNormalDecorations() {
        return findByType(GridObjectType.NORMAL_DECORATION);
    }

    public List<Structure> getWalls() {
        return findByType(GridObjectType.WALL);
    }

    public List<Structure> getRivers() {
        return findByType(GridObjectType.RIVER);
    }

    public List<Structure> getAllObjects() {
        // A copy, so callers can change the list without touching the registry's map.
        return new ArrayList<Structure>(objectsByName.values());
    }
}
