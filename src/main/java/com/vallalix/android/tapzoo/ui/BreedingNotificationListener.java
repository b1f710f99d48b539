package com.vallalix.android.tapzoo.ui;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.ObservableFlags;

/**
 * Writes the breeding-notification checkbox state into its flag; the dialog reference is kept but
 * not read.
 */
class BreedingNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog settings;
    final ObservableFlags profile;

    BreedingNotificationListener(SettingsDialog settings,
            ObservableFlags profile) {
        this.settings = settings;
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle writes straight through; there is no save or cancel step.
        profile.setBreedingNotificationsEnabled(isChecked);
    }
}
