package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.TrashItem;

/**
 * The passes of a tap search, in priority order: trash not yet collected first, then the
 * harvestable objects (cages and trees).
 */
public enum SearchPass {
    TRASH {
        @Override
        public boolean matches(PlacedObject object) {
            // Collected trash fails this pass, so a tap near it can reach a growing item instead.
            return object instanceof TrashItem && !((TrashItem) object).isCollected();
        }
    },
    GROWING {
        @Override
        public boolean matches(PlacedObject object) {
            // Any object that reports growing matches, whatever its type.
            return object.isGrowing();
        }
    };

    public abstract boolean matches(PlacedObject object);
}
