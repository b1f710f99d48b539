/*
 * Run for the revenue hint's OK button: hides the button, then tells the controller, whose
 * onOkClicked records either the first or the repeated OK step.
 */
package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.ui.TutorialLayer;

class LaterDialogOkAction implements Runnable {

  final TutorialController controller;
  final TutorialLayer dialog;

  LaterDialogOkAction(
          TutorialController controller, TutorialLayer dialog) {
    this.controller = controller;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.hideOkButton();
    controller.onOkClicked();
  }

}
