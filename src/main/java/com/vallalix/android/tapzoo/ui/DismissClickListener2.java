package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Closes the achievement details dialog on any click.
 */
class DismissClickListener2 implements View.OnClickListener {
    final AchievementDetailsDialog dialog;

    DismissClickListener2(AchievementDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
