/*
 * Through DismissOnceListener's onDismissed hook, it finishes the SDcardMonitor's activity when
 * the dialog it is attached to is dismissed.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class SDcardDismissListener extends DismissOnceListener {
  final SDcardMonitor monitor;

  SDcardDismissListener(SDcardMonitor monitor) {
    this.monitor = monitor;
  }

    @Override
    protected void onDismissed(DialogInterface dialog) {
      monitor.activity.finish();
    }
}
