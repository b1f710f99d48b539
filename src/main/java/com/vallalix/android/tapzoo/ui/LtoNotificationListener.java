package com.vallalix.android.tapzoo.ui;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.ObservableFlags;

/**
 * Writes the limited-time-offer checkbox state into its flag; the dialog reference is kept but not
 * read.
 */
class LtoNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog settings;
    final ObservableFlags profile;

    LtoNotificationListener(SettingsDialog settings,
            ObservableFlags profile) {
        this.settings = settings;
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        profile.setLtoNotificationsEnabled(isChecked);
    }
}
