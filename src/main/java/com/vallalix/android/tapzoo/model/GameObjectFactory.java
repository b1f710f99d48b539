/*
 * Rebuilds a placed object from one saved GameObjectData record. create tries the animal, tree,
 * structure and building builders in that order and stops at the first non-null result, so a name
 * known to several registries resolves to the earliest one; if none matches, null is returned.
 * Each builder turns the saved x and y into a GridPoint, and the animal and tree builders also
 * restore the last harvest time. The factory holds no state beyond its lazily created singleton.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.server.GameObjectData;

public class GameObjectFactory {

    private static GameObjectFactory instance;

    private PlacedObject createStructure(GameObjectData data) {
        Structure structure = GameObjectRegistry.getInstance().getObject(data.name);
        GridPoint gridPoint;
        PlacedObject object = null;
        if (structure != null) {
            gridPoint = new GridPoint(data.x, data.y);
            // Names starting with "FrontGate" always become a FrontGate, whatever the structure's
            // source type, so the gate gets its own sprite anchor and tag.
            if (data.name.startsWith("FrontGate")) {
                object = new FrontGate(structure, gridPoint);
            } else {
                object = structure.getSourceType().createObject(structure, gridPoint);
            }
        }
        return object;
    }

    private PlacedObject createAnimal(GameObjectData data) {
        PlacedObject object = null;
        if (data.isAnimal()) {
            AnimalType type = AnimalTypeCatalog.getInstance().findByName(data.name);
            GridPoint gridPoint = new GridPoint(data.x, data.y);
            // The animal count and last harvest time come straight from the saved record.
            object = new AnimalCage(type, gridPoint, data.count, data.lastHarvestedAtTimestamp);
        }
        return object;
    }

    private PlacedObject createTree(GameObjectData data) {
        PlacedObject object = null;
        if (data.isTree()) {
            GameObjectType tree = GameObjectTypeRegistry.getInstance().getTree(data.name);
            GridPoint gridPoint = new GridPoint(data.x, data.y);
            // Growth restarts from the saved harvest time, so a tree harvested at time T becomes
            // ready at T plus its grow time.
            object = new GorillaHarvest(tree, gridPoint);
            ((GrowingObject) object).resetGrowth(data.lastHarvestedAtTimestamp);
        }
        return object;
    }

    private PlacedObject createBuilding(GameObjectData data) {
        PlacedObject object = null;
        GameObjectType building = GameObjectTypeRegistry.getInstance().getBuilding(data.name);
        if (building != null) {
            GridPoint gridPoint = new GridPoint(data.x, data.y);
            object = new GorillaPlacement(building, gridPoint);
        }
        return object;
    }

    public static GameObjectFactory getInstance() {
        if (instance == null) {
            instance = new GameObjectFactory();
        }
        return instance;
    }

    public PlacedObject create(GameObjectData goData) {
        PlacedObject object = createAnimal(goData);
        if (object == null) {
            object = createTree(goData);
        }
        if (object == null) {
            object = createStructure(goData);
        }
        if (object == null) {
            object = createBuilding(goData);
        }
        return object;
    }
}
