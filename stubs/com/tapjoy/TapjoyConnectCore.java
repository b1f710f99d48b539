// Stand-in for the Tapjoy SDK's TapjoyConnectCore: gives a device id (ANDROID_ID, else a random one kept in memory).
package com.tapjoy;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class TapjoyConnectCore {
  private static String deviceId;

  public static synchronized void init(Context context) {
    String androidId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    if (androidId != null && androidId.length() > 0) {
      deviceId = androidId;
    }
  }

  /** Never null: without init or an ANDROID_ID, a random id made once and kept for this run. */
  public static synchronized String getDeviceID() {
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
    }
    return deviceId;
  }
}
