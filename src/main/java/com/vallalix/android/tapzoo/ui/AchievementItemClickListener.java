/*
 * Handles taps in the achievement list, debounced by its base class. Tapping an unlockable
 * achievement closes the dialog and completes it. Tapping any other achievement opens a details
 * dialog over the list, built from the list dialog's activity and the profile's stats.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.model.Achievement;

class AchievementItemClickListener extends DebouncedItemClickListener {
    final AchievementsDialog dialog;
    final ListView list;

    AchievementItemClickListener(AchievementsDialog dialog, ListView list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // The tapped row's adapter item is cast to Achievement, since this list only ever gets
        // achievement adapters.
        Achievement achievement = (Achievement)list.getAdapter().getItem(
                position);
        if (achievement.isUnlockable()) {
            dialog.dismiss();
            achievement.complete();
        } else {
            AchievementDetailsDialog details = new AchievementDetailsDialog(
                    dialog.activity, dialog, achievement,
                    dialog.profile.getStats());
            details.show();
        }
    }
}
