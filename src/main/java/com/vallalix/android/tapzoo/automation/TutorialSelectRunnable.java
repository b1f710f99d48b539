/*
 * On each run, looks up the tutorial through the activity's game controller and calls
 * selectAfterPlace, which acts only at the placement step.
 */
package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.ZooActivity;

class TutorialSelectRunnable implements Runnable {

  final TutorialController controller;
  final ZooActivity activity;

  TutorialSelectRunnable(TutorialController controller, ZooActivity act) {
    this.controller = controller;
    activity = act;
  }

  @Override
  public void run() {
    activity.getGameController().getTutorial().selectAfterPlace();
  }

}
