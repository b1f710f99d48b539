package com.vallalix.android.tapzoo.model;

import android.view.LayoutInflater;
import android.view.View;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.ui.BaseAnimalAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Shop adapter that lists animals for crossbreeding, either against a chosen target or for every
 * candidate when the target is null.
 */
public class CrossbreedAdapter extends BaseAnimalAdapter {

    //Current data about the player.
    private final PlayerState dataSource;
    //Animal we are crossbreeding.
    private final AnimalType crossbreedTarget;

    public CrossbreedAdapter(final List<AnimalType> animals,
                             final LayoutInflater inflater,
                             final PlayerState dataSource,
                             final GameGrid gameGrid,
                             final AchievementManager zooStatus,
                             final Comparator<AnimalType> sortedComparator,
                             final AnimalType crossbreedTarget) {
        //Initialize the base class.
        super(filterCandidates(animals, crossbreedTarget, dataSource, zooStatus, gameGrid),
                inflater, dataSource, gameGrid, sortedComparator);
        //Initialize the data of the player.
        this.dataSource = dataSource;
        this.crossbreedTarget = crossbreedTarget;
    }

    //Determines if the offspring of an animal and the cross target is already owned twice.
    private boolean ownsTwoOffspring(final AnimalType type) {
        AnimalType offspring = findOffspring(type);

        //The animal and the target must have an offspring, and at least 2 of
        //it must be owned.
        return offspring != null &&
                getOwnedCount(offspring) >= 2;
    }

    /**
     * Returns the offspring of the given animal and the cross target.
     *
     * @param type First parent of the cross breeding.
     * @return Result of the cross breeding, or null if there's none.
     */
    private AnimalType findOffspring(final AnimalType type) {
        //Determine whether there's a cross target.
        return crossbreedTarget == null ? null : CrossbreedingTable.getInstance().findOffspring(type, crossbreedTarget);
    }

    /**
     * Returns whether the crossbreeding table has a partner for an animal type.
     * @param type Animal type to check for a partner.
     * @return True if a partner was found, false otherwise.
     */
    private boolean hasCrossPartner(final AnimalType type) {
        return CrossbreedingTable.getInstance().hasPartner(type);
    }

    /**
     * Filters out the candidates for crossbreeding from a list.
     *
     * @param animals         List with the animals to take into account.
     * @param crossbreedTarget Type of animal that is being crossed.
     * @param dataSource      State of the player.
     * @param zooStatus       Achievements of the player.
     * @param gameGrid        Grid.
     * @return List of the candidates for crossbreeding --filtered animals.
     */
    private static List<AnimalType> filterCandidates(final List<AnimalType> animals,
                                                     final AnimalType crossbreedTarget,
                                                     final PlayerState dataSource,
                                                     final AchievementManager zooStatus,
                                                     final GameGrid gameGrid) {
        //Create a filter and apply it.
        final Collection<AnimalType> filteredList = Collections2.filter(animals,
                new CrossbreedFilter(zooStatus, gameGrid, crossbreedTarget, dataSource));

        List<AnimalType> newList;
        // With no target, every animal that passes the filter is kept; with a target, only those
        // it unlocks.
        if (crossbreedTarget == null) {
            newList = new ArrayList<AnimalType>(filteredList);
        } else {
            //Create the list of all the things that passed the filter.
            newList = new ArrayList<AnimalType>();
            //Iterate through the filtered elements to see if they have the
            //target as their parent.
            for (AnimalType type : filteredList) {
                //The type has to have the target as partner.
                if (type.isUnlockedBy(crossbreedTarget)) {
                    //Add the type to the final list of candidates.
                    newList.add(type);
                }//if
            }//for
        }//if
        return newList;
    }

    /**
     * Returns whether an animal type should be hidden or not, based on whether
     * it's locked and whether it's part of the achievements.
     *
     * @param type      Type that should be checked.
     * @param zooStatus Achievements of the player.
     * @return True if the animal is locked and not a part of the achievements,
     *         false otherwise.
     */
    static boolean isHidden(final AnimalType type,
                            final AchievementManager zooStatus) {
        return type.isLocked() && !zooStatus.isUnlocked(type);
    }

    /**
     * Returns whether the adapter has a target for crossbreeding.
     *
     * @return True if there's no animal to crossbreed, false otherwise.
     */
    private boolean hasNoTarget() {
        return crossbreedTarget == null;
    }

    /**
     * Returns the number of animals of that type in the player's menagerie.
     *
     * @param animalType Type of animal to check for.
     * @return Number of animal of that type in the menagerie.
     */
    protected int getOwnedCount(final AnimalType animalType) {
        return limits.countOf(animalType);
    }

    /**
     * Returns a string describing the crossings available for this animal.
     *
     * @param animal Type of animal that wants to be crossed.
     * @return String with the possible crossbreeds.
     */
    public String describeCrossings(final AnimalType animal) {
        //Use string builder to put together the elements.
        StringBuilder sb = new StringBuilder(100);
        sb.append("Cross with ");
        //Get the potential parents for the animal.
        final List<AnimalType> parents = CrossbreedingTable.getInstance()
                .getPartnersOf(animal);
        //Create a description for each of the parents.
        for (int i = 0; i < parents.size(); i++) {
            final AnimalType parent = parents.get(i);
            //Use "or" before the last element.
            if (i > 0 && i == parents.size() - 1) {
                sb.append(" or ");
            } else if (i != 0) {
                //Separate the elements with commas.
                sb.append(", ");
            }// if
            //Add the animal's name.
            sb.append(parent.getName());
        }// for
        return sb.toString();
    }

    //OVERRIDDEN METHODS

    protected void customizeView(final AnimalType type,
                                    final View itemView) {
    }

    @Override
    protected int getOwnedCount(final ShopItem shopItem) {
        return getOwnedCount((AnimalType) shopItem);
    }

    protected boolean isCrossbreedable(final AnimalType animal) {
        // Purchasable only while available, with a cross partner, and not yet holding 2 of the
        // resulting offspring.
        return !animal.isLockedFor(dataSource) && hasCrossPartner(animal)
                && !ownsTwoOffspring(animal);
    }

    protected String getDescription(final AnimalType animal) {
        String description;
        if (hasNoTarget() || !hasCrossPartner(animal)) {
            description = describeCrossings(animal);
        } else {
            // With a target and a cross partner, show the experience
            // to earn.
            final CrossbreedingTable ct = CrossbreedingTable.getInstance();
            // Reached only with a non-null target; throws NullPointerException if the table has no
            // offspring for this pair.
            description = "Earn " + ct.findOffspring(animal, crossbreedTarget).getExpReward()
                    + " experience from crossbreeding";
        }// if
        return description;
    }

    protected String getRequirement(final AnimalType animal) {
        return "Need " + getRequiredCount(animal) + " to crossbreed";
    }

    protected String getCantCrossMessage(final AnimalType animal) {
        AnimalType offspring = findOffspring(animal);
        // With no target or no offspring for the pair, the row tells what the animal crosses with.
        return offspring == null ? describeCrossings(animal)
                : "Can't crossbreed another " + offspring.getDisplayName(limits) + ". Use the Nursery.";
    }

    protected int getCrossCost(final AnimalType animal) {
        AnimalType offspring = findOffspring(animal);
        // A missing offspring costs 0.
        return offspring == null ? 0 : (int) offspring.getBuyPrice().getAmount();
    }

    protected int getRequiredCount(final AnimalType animal) {
        // Must stay equal to the 2 checked in ownsTwoOffspring.
        return 2;
    }

    protected boolean isSpecial(final AnimalType animalType) {
        return false;
    }

    // Accessors required by the base adapter.

    protected String getCrossingHint(final AnimalType animal) {
        return describeCrossings(animal);
    }

    @Override
    public boolean isAvailable(final ShopItem item) {
        return isCrossbreedable((AnimalType) item);
    }

    protected int getCost(final ShopItem item) {
        return getCrossCost((AnimalType) item);
    }

    @Override
    protected String getExperienceText(final ShopItem item) {
        return getDescription((AnimalType) item);
    }

    @Override
    protected String getSubtitle(final ShopItem item) {
        return getRequirement((AnimalType) item);
    }

    protected int getRequiredAmount(final ShopItem item) {
        return getRequiredCount((AnimalType) item);
    }

    @Override
    protected String getMaxOwnedMessage(final ShopItem item) {
        return getCantCrossMessage((AnimalType) item);
    }

}
