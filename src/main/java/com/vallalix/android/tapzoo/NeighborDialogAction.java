package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.controls.ButtonAction;

/**
 * Shows a neighbor's zoo, fetched from the server when the button is pressed.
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
    menu.activity.getGameScene().showNeighbor(context);
  }
}
