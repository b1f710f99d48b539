/*
 * Writes the requested music setting into the HUD's sound flags; HudLayer.toggleSound sends it
 * through activity.postToMain.
 */
package com.vallalix.android.tapzoo;

class MusicToggleAction extends ActivityTask {

  final HudLayer owner;

  final boolean isOn;

  MusicToggleAction(HudLayer owner, ZooActivity activity,
                                       boolean isOn) {
    super(activity);

    this.owner = owner;
    this.isOn = isOn;
  }

  @Override
  public void doRun() {
    owner.soundSettings.setPlayMusic(isOn);
  }

}
