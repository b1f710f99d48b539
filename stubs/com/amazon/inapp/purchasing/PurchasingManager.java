// Stand-in for Amazon in-app purchasing's PurchasingManager: every purchase answers FAILED unless a test sets otherwise.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PurchasingManager {
  private static BasePurchasingObserver observer;
  private static PurchaseResponse.PurchaseRequestStatus testStatus =
      PurchaseResponse.PurchaseRequestStatus.FAILED;

  public static void registerObserver(BasePurchasingObserver purchasingObserver) {
    observer = purchasingObserver;
  }

  /**
   * Gives a fresh request id and posts the answer to the registered observer on the main looper:
   * FAILED, unless a test has set another status with {@link #setStatusForTest}.
   */
  public static String initiatePurchaseRequest(String sku) {
    final String requestId = UUID.randomUUID().toString();
    final BasePurchasingObserver target = observer;
    // A fixed status and no store screen, unlike the Amazon SDK, whose answer comes from the
    // user's purchase.
    PurchaseResponse.PurchaseRequestStatus status = testStatus;
    Receipt receipt = status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL
        ? new Receipt(sku, UUID.randomUUID().toString())
        : null;
    final PurchaseResponse response = new PurchaseResponse(requestId, status, receipt);
    if (target != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          target.onPurchaseResponse(response);
        }
      });
    }
    return requestId;
  }

  /** Test hook: the status the following purchase requests answer with (FAILED by default). */
  public static void setStatusForTest(PurchaseResponse.PurchaseRequestStatus status) {
    testStatus = status;
  }
}
