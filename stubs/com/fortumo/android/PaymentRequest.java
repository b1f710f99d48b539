// Stand-in for the Fortumo SDK's PaymentRequest: holds the values set on the builder.
package com.fortumo.android;

public class PaymentRequest {
  final boolean consumable;
  final double creditsMultiplier;

  PaymentRequest(boolean consumable, double creditsMultiplier) {
    this.consumable = consumable;
    this.creditsMultiplier = creditsMultiplier;
  }

  @Override
  public String toString() {
    return "PaymentRequest[consumable=" + consumable + ", creditsMultiplier=" + creditsMultiplier + "]";
  }
}
