/*
 * Item handler for the store list. The clicked row is taken as an IapProduct, its purchase is
 * started with the activity and the billing object, and the owner's pending actions then run.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.iap.IapProduct;

class PurchasableItemClickListener extends DebouncedItemClickListener {
  final PurchasableListActivity owner;

  PurchasableItemClickListener(PurchasableListActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    IapProduct item = (IapProduct) parent.getItemAtPosition(position);
    item.purchase(owner.activity, owner.getBilling());

    owner.runPendingActions();
  }
}
