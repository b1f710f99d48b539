package com.vallalix.android.tapzoo.ui;

import android.content.Context;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.model.ObservableFlags;

/**
 * Full-screen dialog with four notification checkboxes, each mirrored into one flag of the given
 * ObservableFlags.
 */
public class SettingsDialog extends BackKeyDialog {

    public SettingsDialog(Context context, ObservableFlags profile) {
        super(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tapzoo_settings_dialog);
        setTitle("Settings");

        CheckBox breedingNotif = (CheckBox)findViewById(
                R.id.breeding_notifications_enabled);
        // Each box is set from its flag before its listener is attached, so the initial setChecked
        // does not write the flag back.
        breedingNotif.setChecked(profile.isSelected());
        breedingNotif.setOnCheckedChangeListener(
                new BreedingNotificationListener(this, profile));

        CheckBox crossbreedingNotif = (CheckBox)findViewById(
                R.id.crossbreeding_notifications_enabled);
        // Crossbreeding notifications are stored in the hovered flag.
        crossbreedingNotif.setChecked(profile.isHovered());
        crossbreedingNotif.setOnCheckedChangeListener(
                new CrossbreedingNotificationListener(this, profile));

        CheckBox harvestNotif = (CheckBox)findViewById(
                R.id.harvest_notifications_enabled);
        // Harvest notifications are stored in the pressed flag.
        harvestNotif.setChecked(profile.isPressed());
        harvestNotif.setOnCheckedChangeListener(
                new HarvestNotificationListener(this, profile));

        CheckBox ltoNotif = (CheckBox)findViewById(
                R.id.lto_notifications_enabled);
        // Limited-time-offer notifications are stored in the dirty flag.
        ltoNotif.setChecked(profile.isDirty());
        ltoNotif.setOnCheckedChangeListener(
                new LtoNotificationListener(this, profile));
    }
}
