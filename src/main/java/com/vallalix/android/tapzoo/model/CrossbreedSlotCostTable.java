/*
 * Gives the inherited BreedingSlotManager logic the crossbreeding slot costs CSV path.
 */
package com.vallalix.android.tapzoo.model;

public class CrossbreedSlotCostTable extends BreedingSlotManager {

    @Override
    public String getCostsPath() {
        return "Parameters/CrossBreedingSlotCosts.csv";
    }
}
