/*
 * Closes the activity behind a game-state load when a dialog is dismissed, reaching it through the
 * stored task's loader and calling finish.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class FinishOnDismissListener extends DismissOnceListener {
    final GameStateLoadTask task;

    FinishOnDismissListener(GameStateLoadTask task) {
        this.task = task;
    }

    @Override
    protected void onDismissed(DialogInterface dialogInterface) {
        task.loader.activity.finish();
    }
}
