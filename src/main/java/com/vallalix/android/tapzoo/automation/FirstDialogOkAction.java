/*
 * When run by the tutorial dialog, hides its OK button first and then reports the click to the
 * controller, which records the next OK tutorial step.
 */
package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.ui.TutorialLayer;

class FirstDialogOkAction implements Runnable {

  final TutorialController controller;
  final TutorialLayer dialog;

  FirstDialogOkAction(TutorialController tutorialController,
          TutorialLayer theDialog) {
    controller = tutorialController;
    dialog = theDialog;
  }

  @Override
  public void run() {
    dialog.hideOkButton();
    controller.onOkClicked();
  }

}
