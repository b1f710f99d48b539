/*
 * Builds the animal selection dialog for an item action click. It passes the crossbreeding
 * dialog's data store, boost, IAP manager and scene, the activity's achievements, and the click
 * listener's handler, which receives the chosen animal.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Opens the dialog for choosing an animal.
 */
class ItemActionDialogRunnable extends DialogRunnable {
  final ItemActionClickListener listener;

  ItemActionDialogRunnable(ItemActionClickListener listener,
      ZooActivity activity) {
    super(activity);
    this.listener = listener;
  }

  @Override
  public Dialog createDialog(ZooActivity context) {
    return new CrossbreedSelectionDialog(context, listener.dialog.dataStore,
        listener.dialog.boost, context.getAchievements(),
        listener.dialog.iapManager, listener.dialog.scene,
        listener.handler);
  }
}
