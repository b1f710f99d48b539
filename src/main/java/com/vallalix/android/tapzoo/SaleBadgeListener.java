/*
 * Listens to the currency sale, so each change reruns the HUD's refreshSaleBadge.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.observer.ChangeListener;

class SaleBadgeListener implements ChangeListener {

  final HudLayer owner;

  SaleBadgeListener(HudLayer owner) {
    this.owner = owner;
  }

  @Override
  public void notifyChanged() {
    owner.refreshSaleBadge();
  }

}
