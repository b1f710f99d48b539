// Stand-in for the Fortumo SDK's Fortumo class: no operator is supported here.
package com.fortumo.android;

import android.content.Context;

public class Fortumo {

  public static boolean isSupportedOperator(Context context) {
    // Always false here; the Fortumo SDK checks the device's network operator.
    return false;
  }
}
