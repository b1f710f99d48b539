/*
 * OK handler for BookDialog that runs the dialog's onOkClicked hook first and then dismisses it.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class OkClickListener extends DebouncedViewClickListener {

    final BookDialog dialog;

    OkClickListener(final BookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(final View view) {
        dialog.onOkClicked();
        dialog.dismiss();
    }
}
