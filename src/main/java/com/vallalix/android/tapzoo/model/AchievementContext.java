package com.vallalix.android.tapzoo.model;

/**
 * A wrapper to provide the necessary data to evaluate completion of an achievement. Requirements
 * are evaluated using various stats from the current state of the zoo.
 */
class AchievementContext implements AchievementStats {
    final AchievementManager owner;

    AchievementContext(AchievementManager owner) {
        this.owner = owner;
    }

    /**
     * Counts the player's staff members named by the type name; zero if none match.
     */
    private int countStaff(String typeName) {
        int count = 0;
        for (String member : owner.player.getStaff()) {
            count += member.equals(typeName) ? 1 : 0;
        }
        return count;
    }

    /**
     * Markers and sidewalk tiles are both counted against the same type name.
     */
    private int countTypeItems(String typeName) {
        int count = 0;
        for (Decoration marker : owner.game.getDecorations()) {
            count += typeName.equals(marker.getItemType().getTypeName()) ? 1 : 0;
        }
        for (SidewalkTile tile : owner.game.getSidewalks()) {
            count += typeName.equals(tile.getItemType().getTypeName()) ? 1 : 0;
        }
        return count;
    }

    private int sumCageAnimals(String typeName) {
        int count = 0;
        for (AnimalCage cage : owner.game.getCages()) {
            // "AnimalCage" matches every cage, so the result is the total number of animals in all
            // cages.
            count += "AnimalCage".equals(typeName) || typeName.equals(cage.getAnimalType().getTypeName()) ? cage.getAnimalCount() : 0;
        }
        return count;
    }

    @Override
    public int getCollectedCount(String resource) {
        int count = 0;
        // A: number of cages of any kind
        if (resource.equals("AnimalCage")) {
            // "AnimalCage" counts every cage; any other name counts the cages whose animal type
            // name matches.
            count = owner.game.countCages();
        }
        // A: number of cages of given kind
        else {
            for (AnimalCage cage : owner.game.getCages()) {
                count += resource.equals(cage.getAnimalType().getTypeName()) ? 1 : 0;
            }
        }
        return count;
    }

    @Override
    public int getOwnedCount(String typeName) {
        int cages = sumCageAnimals(typeName);
        int markers = countTypeItems(typeName);
        int staff = countStaff(typeName);
        int dbItems = owner.game.countByName(typeName);

        // Takes the largest of the four counts rather than their sum, so an item counted by
        // several sources is counted once. For example, cages 3, markers 0, staff 1 and database 2
        // give 3.
        return com.vallalix.android.tapzoo.util.IntMath.max(cages, markers, staff, dbItems);
    }

    @Override
    public int getBredCount(String typeName) {
        int count = 0;
        for (AnimalCage cage : owner.game.getCages()) {
            // Counts the animals beyond the first two in each matching cage. A matching cage of 5
            // adds 3, and a cage of 2 or fewer adds 0.
            count += !typeName.equals(cage.getAnimalType().getName()) && !"AnimalCage".equals(typeName) && !typeName.equals(cage.getAnimalType().getTypeName()) ||
                    cage.getAnimalCount() <= 2 ? 0 : cage.getAnimalCount() - 2;
        }

        return count;
    }

    @Override
    public int getCrossbredCount(String typeName) {
        // sum over all cages of offspring animals matching this type
        int sum = 0;
        for (AnimalCage cage : owner.game.getCages()) {
            if (CrossbreedingTable.getInstance().isOffspring(cage.getAnimalType())) {
                // Only offspring cages count, each adding at most 2. A matching offspring cage of
                // 5 adds 2.
                sum += !typeName.equals(cage.getAnimalType().getName()) && !"AnimalCage".equals(typeName) && !typeName.equals(cage.getAnimalType().getTypeName()) ? 0 : Math.min(2, cage.getAnimalCount());
            }
        }
        return sum;
    }

    @Override
    public int getLevel() {
        return owner.player.getLevel();
    }

    @Override
    public int getConsecutiveDays() {
        return owner.player.getConsecutiveDays();
    }

    @Override
    public int getTrashPickupCount() {
        return owner.player.getTrashPickupCount();
    }

    @Override
    public int getMapId() {
       return owner.game.getMapLevel().getMapId();
    }

    @Override
    public boolean isAllTutorialsDone() {
        return owner.player.isAllTutorialsDone();
    }

    @Override
    public Achievement getPrerequisite(Achievement achievement) {
        // Finds the achievement for the parent of the given achievement's definition.
        return owner.getAchievement(achievement.getDefinition().getParent());
    }
}
