/*
 * Debounced dialog click listener whose click simply dismisses the dialog it came from.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DebouncedDialogClickListener;

class DismissListener extends DebouncedDialogClickListener {
  final ZooActivity activity;

  DismissListener(ZooActivity a) {
    activity = a;
  }

  @Override
  public void onDialogClick(DialogInterface dialog) {
      dialog.dismiss();
  }
}
