/*
 * Tells the owning layout task's activity that the intro has finished, then shows the best
 * limited-time offer dialog on that same activity.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.ui.LimitedTimeOfferDialog;

class AfterIntroTask extends ActivityTask {

  final PostLayoutTask owner;

  AfterIntroTask(PostLayoutTask owner, ZooActivity zooActivity) {
    super(zooActivity);
    this.owner = owner;
  }

  @Override
  protected void doRun() {
    owner.activity.onIntroFinished();
    new LimitedTimeOfferDialog(owner.activity).showBestOffer();
  }
}
