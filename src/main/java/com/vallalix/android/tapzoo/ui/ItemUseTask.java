/*
 * Moves a purchased structure into placement mode on the GL thread. perform creates an
 * ItemUseCallback bound to this task and asks the activity's tool selector to place the item with
 * that callback and the purchase attempt. The callback later reads player and item from these
 * fields.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.Structure;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Places the purchased structure.
 */
class ItemUseTask implements GLResourceHelper.GLResourceTask {
  final ItemClickListener listener;
  final PlayerState player;
  final Structure item;
  final PurchaseAttempt useTask;

  ItemUseTask(ItemClickListener listener, PlayerState player,
      Structure item, PurchaseAttempt useTask) {
    this.listener = listener;
    this.player = player;
    this.item = item;
    this.useTask = useTask;
  }

  @Override
  public void perform(GL10 gl) {
    ItemUseCallback callback = new ItemUseCallback(this);
    listener.dialog.activity.getToolSelector().startPlacement(item, callback,
        useTask);
  }
}
