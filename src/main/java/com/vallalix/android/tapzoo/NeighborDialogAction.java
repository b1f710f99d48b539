package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.controls.ButtonAction;

/**
 * Refreshes the neighbor list before showing it, so the view reflects the latest data.
 */
class NeighborDialogAction extends ButtonAction {
  final MainMenuLayer menu;
  final Context context;

  NeighborDialogAction(MainMenuLayer menu, Context context) {
    this.menu = menu;
    this.context = context;
  }

  @Override
  public void onPress() {
    menu.activity.getNeighborManager().refresh();
    menu.activity.getNeighborManager().showNeighbors(context);
  }
}
