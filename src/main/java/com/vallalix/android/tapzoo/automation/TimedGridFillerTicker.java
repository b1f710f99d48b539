/*
 * Forwards each clock tick to the filler's onTick, ignoring the elapsed time, so the filler
 * decides whether to place items.
 */
package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.model.AbstractTickable;

class TimedGridFillerTicker extends AbstractTickable {

  final TimedGridFiller owner;

  TimedGridFillerTicker(TimedGridFiller owner) {
    this.owner = owner;
  }

  @Override
  protected void onTick(long deltaTimeMs) {
    owner.onTick();
  }

}
