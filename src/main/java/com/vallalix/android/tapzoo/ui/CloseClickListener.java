/*
 * Click listener for the achievements dialog's back button. Each click dismisses the dialog, with
 * no debounce.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AchievementsDialog dialog;

    CloseClickListener(AchievementsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
