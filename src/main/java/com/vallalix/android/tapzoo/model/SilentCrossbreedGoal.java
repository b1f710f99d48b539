/*
 * A crossbreed goal whose description, when it names the parents, leaves out the species they
 * produce.
 */
package com.vallalix.android.tapzoo.model;

class SilentCrossbreedGoal extends CrossbreedGoal {

    public SilentCrossbreedGoal(String speciesName, int count) {
        super(describeCrossbreed(speciesName, count, true), speciesName, count);
    }
}
