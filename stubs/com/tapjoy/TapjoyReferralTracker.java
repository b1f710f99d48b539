// Stand-in for the Tapjoy SDK's TapjoyReferralTracker: the referrer is not sent anywhere.
package com.tapjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TapjoyReferralTracker extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
