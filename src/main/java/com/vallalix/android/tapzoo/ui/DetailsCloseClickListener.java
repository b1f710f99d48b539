/*
 * Click listener that dismisses an achievement details dialog on each click, with no debounce.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class DetailsCloseClickListener implements View.OnClickListener {
    final AchievementDetailsDialog dialog;

    DetailsCloseClickListener(AchievementDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
