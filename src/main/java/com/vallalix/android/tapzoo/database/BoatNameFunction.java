/*
 * Guava Function that maps a BoatType to its name; encodeBoats in PlayerPersister uses it to turn
 * the player's boats into strings before joining them.
 */
package com.vallalix.android.tapzoo.database;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.BoatType;

class BoatNameFunction implements Function<BoatType, String> {

    final PlayerPersister persister;
    BoatNameFunction(PlayerPersister persister) {
        this.persister = persister;
    }
    
    @Override
    public String apply(BoatType bt) {
        return convertToName(bt);
    }

    public String convertToName(BoatType bt) {
        return bt.getName();
    }

}
