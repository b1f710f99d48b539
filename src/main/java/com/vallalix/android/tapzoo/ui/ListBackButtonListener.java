package com.vallalix.android.tapzoo.ui;

import android.view.View;

class ListBackButtonListener extends DebouncedViewClickListener {

    final PurchasableListDialog dialog;

    ListBackButtonListener(PurchasableListDialog dialog0) {
        this.dialog = dialog0;
    }

    @Override
    public void onViewClick(View v) {
        // Only closes this list; the pending purchase actions do not run.
        dialog.dismiss();
    }

}
