/*
 * Click handler for the animal list: each selection builds a fresh PurchaseFlow from the dialog's
 * state and starts a purchase, with a PurchaseAction to run when it completes.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.AnimalType;

class ItemClickHandler extends DebouncedItemClickListener {
    final AnimalPurchaseDialog dialog;

    ItemClickHandler(AnimalPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view,
                               int position,
                               long id) {
        AnimalType item = (AnimalType) parent.getAdapter().getItem(position);
        // Each click gets its own flow, so no purchase state carries over between clicks.
        PurchaseFlow flow = new PurchaseFlow(
            dialog.data, dialog.limits, dialog.boost, dialog.activity, dialog.billing,
            dialog.scene, dialog);
        flow.purchase(item, new PurchaseAction(this, item));
    }
}
