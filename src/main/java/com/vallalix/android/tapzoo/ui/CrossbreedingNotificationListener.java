package com.vallalix.android.tapzoo.ui;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.ObservableFlags;

/**
 * Writes the crossbreeding-notification checkbox state into its flag; the dialog reference is kept
 * but not read.
 */
class CrossbreedingNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog settings;
    final ObservableFlags profile;

    CrossbreedingNotificationListener(SettingsDialog settings,
            ObservableFlags profile) {
        this.settings = settings;
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        profile.setCrossbreedingNotificationsEnabled(isChecked);
    }
}
