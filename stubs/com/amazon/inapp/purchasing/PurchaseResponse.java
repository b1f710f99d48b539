// Stand-in for Amazon in-app purchasing's PurchaseResponse: the stand-in store's answer to one request.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {

  public enum PurchaseRequestStatus {
    SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED
  }

  private final String requestId;
  private final PurchaseRequestStatus status;
  private final Receipt receipt;

  PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt) {
    this.requestId = requestId;
    this.status = status;
    this.receipt = receipt;
  }

  public PurchaseRequestStatus getPurchaseRequestStatus() {
    return status;
  }

  /** The receipt of a successful purchase, else null. */
  public Receipt getReceipt() {
    return receipt;
  }

  public String getRequestId() {
    return requestId;
  }

  @Override
  public String toString() {
    return "PurchaseResponse[requestId=" + requestId + ", status=" + status + ", receipt=" + receipt + "]";
  }
}
