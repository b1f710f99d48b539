/*
 * On each click, flips the achievements dialog between active and completed mode, then reloads its
 * list and images through refresh.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final AchievementsDialog dialog;

    ToggleClickListener(AchievementsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showingCompleted = !dialog.showingCompleted;
        dialog.refresh();
    }
}
