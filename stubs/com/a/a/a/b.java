// Stand-in for the market billing service binder stub (obfuscated asInterface): billing is not available, nothing is paid.
package com.a.a.a;

import android.os.Bundle;
import android.os.IBinder;

public abstract class b {
  /** RESULT_BILLING_UNAVAILABLE of the market billing v1 protocol. */
  static final int RESULT_BILLING_UNAVAILABLE = 3;

  /** Wraps the service binder; every request is answered "billing unavailable". */
  public static a_2 a(IBinder binder) {
    if (binder == null) {
      return null;
    }
    return new a_2() {
      @Override
      public Bundle a(Bundle request) {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return response;
      }
    };
  }
}
