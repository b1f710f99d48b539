// Stand-in for the Fortumo SDK's PaymentResponse; only a test's own call creates one.
package com.fortumo.android;

public class PaymentResponse {
  private final String creditName;
  private final String creditAmount;

  public PaymentResponse(String creditName, String creditAmount) {
    this.creditName = creditName;
    this.creditAmount = creditAmount;
  }

  public String getMessageId() {
    return null;
  }

  public String getBillingStatus() {
    return null;
  }

  public String getProductName() {
    return null;
  }

  public String getPaymentCode() {
    return null;
  }

  public String getUserId() {
    return null;
  }

  public String getServiceId() {
    return null;
  }

  public String getCreditName() {
    return creditName;
  }

  public String getCreditAmount() {
    return creditAmount;
  }

  public String getPriceCurrency() {
    return null;
  }

  public String getPriceAmount() {
    return null;
  }

  public String getSku() {
    return null;
  }

  @Override
  public String toString() {
    return "PaymentResponse[" + creditAmount + " " + creditName + "]";
  }
}
