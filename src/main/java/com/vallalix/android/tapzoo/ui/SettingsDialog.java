/*
 * Full-screen settings dialog with four notification checkboxes, each tied to its own flag in an
 * ObservableFlags profile. Each box is first set from its current flag and only then given its
 * listener. The listener writes every later change back into that same flag. Menu-key handling
 * comes from BackKeyDialog.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.Context;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.model.ObservableFlags;

public class SettingsDialog extends BackKeyDialog {

    public SettingsDialog(Context context, ObservableFlags profile) {
        super(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The checkboxes below are looked up after this call, because findViewById finds nothing
        // before the content view is set.
        setContentView(R.layout.tapzoo_settings_dialog);
        setTitle("Settings");

        CheckBox breedingNotif = (CheckBox)findViewById(
                R.id.breeding_notifications_enabled);
        // The checked state is set before the listener is attached, so this initial value is not
        // written back as a change. The same order holds for the other three boxes.
        breedingNotif.setChecked(profile.isBreedingNotificationsEnabled());
        breedingNotif.setOnCheckedChangeListener(
                new BreedingNotificationListener(this, profile));

        CheckBox crossbreedingNotif = (CheckBox)findViewById(
                R.id.crossbreeding_notifications_enabled);
        crossbreedingNotif.setChecked(profile.isCrossbreedingNotificationsEnabled());
        crossbreedingNotif.setOnCheckedChangeListener(
                new CrossbreedingNotificationListener(this, profile));

        CheckBox harvestNotif = (CheckBox)findViewById(
                R.id.harvest_notifications_enabled);
        harvestNotif.setChecked(profile.isHarvestNotificationsEnabled());
        harvestNotif.setOnCheckedChangeListener(
                new HarvestNotificationListener(this, profile));

        CheckBox ltoNotif = (CheckBox)findViewById(
                R.id.lto_notifications_enabled);
        ltoNotif.setChecked(profile.isLtoNotificationsEnabled());
        ltoNotif.setOnCheckedChangeListener(
                new LtoNotificationListener(this, profile));
    }
}
