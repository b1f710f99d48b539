/*
 * On a tap on a row, takes the Structure at that position and builds a purchase attempt from the
 * player, game grid, currency sale, activity and the dialog's billing. Only when tryPurchase
 * succeeds does it run the dialog's pending actions and queue an ItemUseTask on the GL helper to
 * start placing the item.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.Structure;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Handles clicks on one of the items listed in the dialog.
 */
class ItemClickListener extends DebouncedItemClickListener {
  final ItemListDialog dialog;

  ItemClickListener(ItemListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemSelected(AdapterView<?> list, View view, int position,
      long id) {
    Structure item = (Structure) list.getItemAtPosition(position);
    PlayerState player = dialog.activity.getPlayer();
    GameGridLayer grid = dialog.activity.getBoardLayer();
    final PurchaseAttempt useTask = new PurchaseAttempt(player,
        grid.getGameGrid(), dialog.activity.getCurrencySale(), item,
        dialog.activity, dialog.billing);
    if (useTask.tryPurchase()) {
      dialog.runPendingActions();
      GLResourceHelper.sharedHelper().perform(
          new ItemUseTask(this, player, item, useTask));
    }
  }
}
