package com.vallalix.android.tapzoo.automation;

import com.heyzap.sdk.HeyzapLib;
import com.vallalix.android.tapzoo.GameConfig;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Wraps the calls to the Heyzap library.
 */
public class HeyzapHelper {

  /**
   * Loads the Heyzap library if the flag is set; failures are logged.
   * 
   * @param activity
   */
  public static void initHeyzap(ZooActivity activity) {
    // The load is gated by the heyzapEnabled flag. Any exception from the load is logged and
    // swallowed.
    if (!GameConfig.heyzapEnabled) return;
    try {
      HeyzapLib.load(activity);
    } catch (Exception e) {
      Logger.error("HeyzapLib.load", e.getMessage(), e);
    }
  }

  /**
   * Checks in with Heyzap.
   * 
   * @param activity
   */
  public static void checkInHeyzap(ZooActivity activity) {
    // Exceptions are not caught here, unlike in initHeyzap.
    HeyzapLib.checkin(activity);
  }

}
