/*
 * Wraps an item click listener so that a tap reaches it only when the dialog's adapter reports the
 * tapped shop item as purchasable; taps on other rows are dropped.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.ShopItem;

class ItemClickFilter implements AdapterView.OnItemClickListener {
    final PurchasableListDialog dialog;
    final AdapterView.OnItemClickListener listener;

    ItemClickFilter(PurchasableListDialog dialog,
            AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        ShopItem selectedItem = (ShopItem) adapter.getAdapter().getItem(pos);
        // A fresh adapter is built from the dialog on every tap, only to run the purchasable check
        // against the current player state.
        PurchasableListAdapter lister = dialog.createAdapter();
        if (lister.isPurchasable(selectedItem)) {
            listener.onItemClick(adapter, view, pos, id);
         }
    }
}
