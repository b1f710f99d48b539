/*
 * ChangeListener bound to one GorillaPlacement; each notifyChanged passes that placement to its
 * persister's save. SupportStructurePersister.registerListener creates one when it attaches a
 * placement.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.observer.ChangeListener;
import com.vallalix.android.tapzoo.model.GorillaPlacement;

class SupportStructureChangeListener implements ChangeListener {

    final SupportStructurePersister persister;
    final GorillaPlacement structure;
    
    SupportStructureChangeListener(SupportStructurePersister persister, GorillaPlacement structure) {
        this.persister = persister;
        this.structure = structure;
    }

    @Override
    public void notifyChanged() {
        persister.save(structure);
    }

}
