/*
 * On each tick, redraws a countdown label with the remaining time, and once the dialog's
 * crossbreed slot reports ready, resets the dialog's egg timer and the slot item.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.TextView;

import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.util.NumberFormatter;

/**
 * Updates the timer text view.
 */
class CountdownTextUpdater extends AbstractTickable {
  final CrossbreedingDialog dialog;
  final TextView view;
  final Countdown timer;

  CountdownTextUpdater(CrossbreedingDialog dialog, TextView view,
      Countdown timer) {
    this.dialog = dialog;
    this.view = view;
    this.timer = timer;
  }

  @Override
  protected void onTick(long time) {
    // Dividing by 1000 truncates before formatting, so a remaining 90500 becomes 90.
    view.setText(NumberFormatter.formatDuration(timer.getRemainingTime() / 1000L));
    // Refresh once the crossbreed is ready.
    if (dialog.getCrossbreedSlot().isReady()) {
      dialog.resetEggTimer();
      dialog.getCrossbreedSlot().getItem().reset();
    }
  }
}
