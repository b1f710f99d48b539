/*
 * Runs the tutorial's dismiss action when the OK button is touched while visible, then removes
 * itself from the touch router for that button.
 */
package com.vallalix.android.tapzoo.ui;

class TutorialDismissTask implements Runnable {
    final TutorialLayer tutorial;
    final Runnable onDismiss;

    TutorialDismissTask(TutorialLayer tutorial, Runnable onDismiss) {
        this.tutorial = tutorial;
        this.onDismiss = onDismiss;
    }

    @Override
    public void run() {
        // Touches while the button is hidden do nothing, and the handler stays registered.
        if (tutorial.okButton.getVisible()) {
            onDismiss.run();
            tutorial.touchHandler
                    .removeHandler(tutorial.okButton, this);
        }
    }
}
