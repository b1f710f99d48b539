/*
 * Runnable that closes its popup layer, used as the close button's action.
 */
package com.vallalix.android.tapzoo;

class CloseTask implements Runnable {
  final PopupLayer popup;

  CloseTask(PopupLayer popup) {
    this.popup = popup;
  }

  @Override
  public void run() {
    popup.close();
  }
}
