/*
 * Guava Function that ignores its argument and maps every BoatType, null included, to null; it
 * keeps a reference to the PlayerPersister that created it.
 */
package com.vallalix.android.tapzoo.database;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.BoatType;

class BoatToNullFunction implements Function<BoatType, String> {

    final PlayerPersister persister;
    BoatToNullFunction(PlayerPersister persister) {
        this.persister = persister;
    }
    
    @Override
    public String apply(BoatType bt) {
        return convertToNull(bt);
    }

    public String convertToNull(BoatType bt) {
        return null;
    }

}
