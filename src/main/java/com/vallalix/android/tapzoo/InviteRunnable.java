/*
 * Invite button handler; run opens the share chooser through SecondaryMenuLayer.openInviteFlow.
 */
package com.vallalix.android.tapzoo;

class InviteRunnable implements Runnable {
  final SecondaryMenuLayer menu;

  InviteRunnable(SecondaryMenuLayer menu) {
    this.menu = menu;
  }

  @Override
  public void run() {
    menu.openInviteFlow();
  }
}
