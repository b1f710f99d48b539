/*
 * When the dialog it is attached to is cancelled, it finishes the activity held by the
 * SDcardMonitor.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

class SDcardCancelListener implements DialogInterface.OnCancelListener {
  final SDcardMonitor monitor;

  SDcardCancelListener(SDcardMonitor monitor) {
    this.monitor = monitor;
  }

    @Override
    public void onCancel(DialogInterface dialog) {
      monitor.activity.finish();
    }
}
