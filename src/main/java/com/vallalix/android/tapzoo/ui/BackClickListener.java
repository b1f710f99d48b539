/*
 * Click handler for the land upgrade dialog's back button that closes the owning dialog.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class BackClickListener extends DebouncedViewClickListener {
  final LandUpgradeDialog owner;

  BackClickListener(LandUpgradeDialog landUpgradeDialog) {
    owner = landUpgradeDialog;
  }

  @Override
  public void onViewClick(View view) {
    owner.dismiss();
  }
}
