// Stand-in for the Heyzap SDK's HeyzapLib: nothing is shown or sent.
package com.heyzap.sdk;

import android.content.Context;

public class HeyzapLib {

  public static void load(Context context) {
  }

  public static void checkin(Context context) {
  }

  public static void checkin(Context context, String message) {
  }
}
