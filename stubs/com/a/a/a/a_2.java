// Stand-in for the market billing service interface (IMarketBillingService, obfuscated): sendBillingRequest.
package com.a.a.a;

import android.os.Bundle;
import android.os.RemoteException;

public interface a_2 {

  Bundle a(Bundle request) throws RemoteException;
}
