/*
 * Runs the activity's Heyzap check-in as an ActivityTask.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class HeyzapLoadTask extends ActivityTask {
  final CheckinAction checkin;

  HeyzapLoadTask(CheckinAction checkin, ZooActivity activity) {
    super(activity);
    this.checkin = checkin;
  }

  @Override
  protected void doRun() {
    // Any exception is logged under the HeyzapLib.load tag and not rethrown, so a failed check-in
    // ends here.
    try {
      checkin.menu.activity.checkInHeyzap();
    } catch (Exception e) {
      Logger.error("HeyzapLib.load", e.getMessage(), e);
    }
  }
}
