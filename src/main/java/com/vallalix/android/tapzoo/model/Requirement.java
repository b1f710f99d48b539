/*
 * Base type for achievement requirements. parse turns a colon-separated definition into one
 * concrete goal, checking names against the animal catalog and the object registries first.
 * Subclasses supply the target, the current count and the met test, and getProgress caps the count
 * at the target. Shared helpers build count phrases for descriptions and wrap the activity in
 * start and finish runnables.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

public abstract class Requirement {

    private final String description;

    /**
     * @param descr description of the requirement
     */
    Requirement(String descr) {
        description = descr;
    }

    /**
     * @param data raw definition of a requirement
     */
    public static Requirement parse(String data) {
        Requirement result = null;
        // The format is Command:value or Command:name:count; for example, Get:AnimalCage:3 yields
        // a GetGoal with count 3. Unknown commands and unknown names return null. A missing part
        // throws ArrayIndexOutOfBoundsException, and a non-numeric count throws
        // NumberFormatException.
        String[] parts = data.split(":");
        String command = parts[0];

        if (command.equals("Level")) {
            result = new ReachLevelGoal(Integer.parseInt(parts[1]));
        } else if (command.equals("Get")) {
            if (isKnownAnimal(parts[1])
                    || isKnownPlaceable(parts[1])
                    || isKnownItem(parts[1])) {
                result = new GetGoal(parts[1], Integer.parseInt(parts[2]));
            }

        } else if (command.equals("PickUpTrash")) {
            result = new PickUpTrashGoal(Integer.parseInt(parts[1]));
        } else if (command.equals("LogIn")) {
            result = new LogOnGoal(Integer.parseInt(parts[1]));
        } else if (command.equals("CrossBreed")) {
            if (isKnownAnimal(parts[1])) {
                result = new CrossbreedGoal(
                      parts[1], Integer.parseInt(parts[2]));
            }
        } else if (command.equals("MysteryCrossBreed")) {
            if (isKnownAnimal(parts[1])) {
                result = new SilentCrossbreedGoal(
                      parts[1], Integer.parseInt(parts[2]));
            }
        } else if (command.equals("Breed")) {
            if (isKnownAnimal(parts[1])) {
                result = new BreedGoal(parts[1], Integer.parseInt(parts[2]));
            }
        } else if (command.equals("Species")) {
            // Species is the one named command here whose name is not checked.
            result = new CollectGoal(parts[1], Integer.parseInt(parts[2]));
        } else if (command.equals("ComeBack")) {
            result = new ComeBackHoursGoal(Integer.parseInt(parts[1]));
        } else if (command.equals("ComeBackSeconds")) {
            result = new ComeBackSecondsGoal(Integer.parseInt(parts[1]));
        } else if (command.equals("GetNextLand")) {
            result = new ExpandLandGoal(Integer.parseInt(parts[1]));
        }

        return result;
    }

    private static boolean isKnownAnimal(String animalName) {
        return
               isKnownBreed(animalName)
            || isKnownSpecies(animalName);
    }

    private static boolean isKnownItem(String name) {
        return GameObjectTypeRegistry.getInstance().getZookeeper(name) != null;
    }

    private static boolean isKnownSpecies(String animalName) {
        // AnimalCage counts as a species even without a catalog entry.
        if (animalName.equals("AnimalCage")) {
            return true;
        } else {
            for (AnimalType type : AnimalTypeCatalog
                    .getInstance().getAll()) {
                if (animalName.equals(type.getTypeName())) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean isKnownPlaceable(String name) {
        GameObjectTypeRegistry registry = GameObjectTypeRegistry.getInstance();
        GameObjectRegistry objects = GameObjectRegistry.getInstance();
        // The checks run in order: tree, then building, then a direct object lookup. Only when
        // that lookup misses are all objects scanned by type name.
        if (registry.getTree(name) != null) {
            return true;
        } else if (registry.getBuilding(name) != null) {
            return true;
        } else if (objects.getObject(name) == null) {
            for (Structure object : objects.getAllObjects()) {
                if (name.equals(object.getTypeName())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    static boolean isKnownBreed(String speciesName) {
        return AnimalTypeCatalog.getInstance().findByName(speciesName) != null;
    }

    protected static String describeCount(String objectName, int limit) {
        // For example, normaldecoration with 2 gives "2 decorations", LionCage with 1 gives "1
        // lion" and BerryBush with 3 gives "3 BerryBushes". Only Cage names are lowercased.
        if (objectName.equalsIgnoreCase("normaldecoration")) {
            objectName = "decoration";
        } else if (objectName.endsWith("Cage")) {
            objectName = objectName.substring(
                    0, objectName.length() - 4).toLowerCase();
        }
        if (limit == 1) {
            return "1 " + objectName;
        }
        if (objectName.endsWith("Bush")) {
            return limit + " " + objectName + "es";
        } else {
            return limit + " " + objectName + "s";
        }
    }

    static Runnable createStartRunnable(ZooActivity ctx) {
        return new ActivityTask(ctx);
    }

    static Runnable createFinishRunnable(ZooActivity ctx) {
        return new ActivityRunnable(ctx);
    }

    public abstract int getTarget(AchievementStats stats);

    /**
     * The default shows nothing and does not run onFinish.
     */
    public void showDialog(ZooActivity ctx, Runnable onFinish) {
    }

    public abstract boolean isMet(
            AchievementStats stats, Achievement achievement);

    protected abstract int getCount(
            AchievementStats stats, Achievement achievement);

    /**
     * The count toward the target, at most the target.
     */
    public int getProgress(AchievementStats stats, Achievement achievement) {
        // For example, a count of 7 toward a target of 5 reports 5.
        return Math.min(
                getCount(stats, achievement), getTarget(stats));
    }

    public boolean isNotMet(AchievementStats stats, Achievement achievement) {
        return !isMet(stats, achievement);
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
}
