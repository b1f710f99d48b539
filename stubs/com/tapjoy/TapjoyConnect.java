// Stand-in for the Tapjoy SDK's TapjoyConnect: keeps the app id; nothing is sent anywhere.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
  private static TapjoyConnect instance;

  private final String appId;

  private TapjoyConnect(String appId) {
    this.appId = appId;
  }

  public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
    instance = new TapjoyConnect(appId);
  }

  /** The instance made by requestTapjoyConnect, or null before it. */
  public static TapjoyConnect getTapjoyConnectInstance() {
    return instance;
  }

  /** Nothing is reported: there is no Tapjoy service here. */
  public void actionComplete(String actionId) {
  }

  @Override
  public String toString() {
    return "TapjoyConnect[" + appId + "]";
  }
}
