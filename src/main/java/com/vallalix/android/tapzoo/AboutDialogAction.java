/*
 * Main-thread task that opens a new AboutDialog on the activity of the menu that owns the
 * AboutAction.
 */
package com.vallalix.android.tapzoo;

class AboutDialogAction extends ActivityTask {
  final AboutAction action;

  AboutDialogAction(AboutAction action, ZooActivity activity) {
    super(activity);
    this.action = action;
  }

  @Override
  public void doRun() {
    new AboutDialog(action.menu.activity).show();
  }
}
