// Stand-in for the Fortumo SDK's PaymentRequestBuilder: collects the request values.
package com.fortumo.android;

public class PaymentRequestBuilder {
  private boolean consumable;
  private double creditsMultiplier = 1.0;

  public PaymentRequestBuilder setConsumable(boolean consumable) {
    this.consumable = consumable;
    return this;
  }

  public PaymentRequestBuilder setCreditsMultiplier(double creditsMultiplier) {
    this.creditsMultiplier = creditsMultiplier;
    return this;
  }

  public PaymentRequest build() {
    return new PaymentRequest(consumable, creditsMultiplier);
  }
}
