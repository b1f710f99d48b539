/*
 * Listens for placement of a purchased decoration. When the decoration is placed or changed, it
 * saves it through the default database helper, records the shop item purchase on the player and
 * logs the purchase for analytics.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.scene.ItemListener;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.PlacedObject;

/**
 * Updates the player state after placing a decoration.
 */
class ItemUseCallback implements ItemListener {
  final ItemUseTask task;

  ItemUseCallback(ItemUseTask task) {
    this.task = task;
  }

  public void onPlaced(Decoration decoration) {
    DatabaseHelper.getDefaultInstance().saveDecoration(decoration);
    task.player.purchaseShopItem(task.item);
    AnalyticsTracker.getInstance().logPurchase(task.item);
  }

  @Override
  public void onChanged(PlacedObject object) {
    // The cast means only a Decoration may arrive here; any other PlacedObject throws
    // ClassCastException.
    onPlaced((Decoration) object);
  }
}
