package com.vallalix.android.tapzoo.ui;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.ObservableFlags;

/**
 * Writes the harvest-notification checkbox state into its flag; the dialog reference is kept but
 * not read.
 */
class HarvestNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog settings;
    final ObservableFlags profile;

    HarvestNotificationListener(SettingsDialog settings,
            ObservableFlags profile) {
        this.settings = settings;
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        profile.setHarvestNotificationsEnabled(isChecked);
    }
}
