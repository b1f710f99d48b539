package com.vallalix.android.tapzoo.model;

/**
 * Contains the possible cross breedings that can occur between two animals.
 *
 */
public class CrossbreedingCombination {

    //First element in the breed animal.
    private final AnimalType parentA;
    //Second element in the breed animal.
    private final AnimalType parentB;
    //Animal produced from the breed.
    private AnimalType offspring;

    public CrossbreedingCombination(final AnimalType parentA,
                                    final AnimalType parentB,
                                    final AnimalType offspring) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.offspring = offspring;
    }

    /**
     * Finds the animal to breed with, given the first animal.
     *
     * @param parent First parent for breeding. Can be either parentA or parentB.
     * @return Matching animal type if one was found, or null otherwise.
     */
    public AnimalType getPartnerOf(final AnimalType parent) {
        // Matches in either order; for a self-pair A+A it returns A.
        return parentA.equals(parent) ? parentB : (parentB.equals(parent) ? parentA
                : null);
    }

    @Override
    public boolean equals(final Object o) {
        //The same object is equal to itself.
        if (this == o) return true;
        //Something cannot be equal to a null.
        if (o == null || getClass() != o.getClass()) return false;

        //Cast to the current class so we can read its fields.
        CrossbreedingCombination other = (CrossbreedingCombination) o;

        //Make sure that both objects have all their elements not null.
        if (parentA == null || parentB == null || offspring == null
                || other.parentA == null || other.parentB == null || other.offspring == null) {
            return false;
        }

        //Check that the parents match in either order and give the same offspring.
        return ((parentA.equals(other.parentA) && parentB.equals(other.parentB))
                || (parentA.equals(other.parentB) && parentB.equals(other.parentA)))
                && offspring.equals(other.offspring);
    }

    public AnimalType getParentA() {
        return parentA;
    }

    public AnimalType getParentB() {
        return parentB;
    }

    public AnimalType getOffspring() {
        return offspring;
    }

    @Override
    public int hashCode() {
        //The parents' hashes are added, as equals takes them in either order; then the offspring's
        //is mixed in with a factor of 31. Any null part counts as 0.
        int result = (parentA != null ? parentA.hashCode() : 0)
                + (parentB != null ? parentB.hashCode() : 0);
        result = 31 * result + (offspring != null ? offspring.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CrossbreedingCombination{");
        sb.append("animal1=").append(parentA);
        sb.append(", animal2=").append(parentB);
        sb.append(", progeny=").append(offspring);
        sb.append('}');
        return sb.toString();
    }
}
