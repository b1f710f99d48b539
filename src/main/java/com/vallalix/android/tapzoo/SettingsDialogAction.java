package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.SettingsDialog;

/**
 * Opens the settings dialog bound to the menu's observable flags.
 */
class SettingsDialogAction extends DialogRunnable {
  final SecondaryMenuLayer menu;

  SettingsDialogAction(SecondaryMenuLayer menu, ZooActivity activity) {
    super(activity);
    this.menu = menu;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new SettingsDialog(activity, menu.flags);
  }
}
