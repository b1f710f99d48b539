package com.vallalix.android.tapzoo.controls;

/**
 * A menu button's action: the touch router runs it when the button is pressed.
 */
public abstract class ButtonAction implements Runnable {

  public abstract void onPress();

  @Override
  public void run() {
    // run only forwards, so subclasses put their action in onPress.
    onPress();
  }
}
