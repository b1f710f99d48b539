/*
 * Click handler for the About dialog's exit view. Through DebouncedViewClickListener's onViewClick
 * hook, it dismisses the dialog it was created with.
 */
package com.vallalix.android.tapzoo;

import android.view.View;

import com.vallalix.android.tapzoo.ui.DebouncedViewClickListener;

class AboutExitListener extends DebouncedViewClickListener {
  final AboutDialog dialog;

  AboutExitListener(AboutDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void onViewClick(View v) {
      dialog.dismiss();
    }
}
