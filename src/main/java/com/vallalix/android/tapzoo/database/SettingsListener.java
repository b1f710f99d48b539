/*
 * Writes the flags back through the settings table whenever the watched ObservableFlags report a
 * change, so each toggle is saved as it happens.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.ObservableFlags;

class SettingsListener implements ChangeListener {

    final SettingsTable table;
    final ObservableFlags settings;

    SettingsListener(SettingsTable table, ObservableFlags settings) {
        this.table = table;
        this.settings = settings;
    }

    @Override
    public void onChanged() {
        table.save(settings);
    }

}
