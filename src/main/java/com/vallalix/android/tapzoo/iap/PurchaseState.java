/*
 * Order states, matched by ordinal to the signed data's purchaseState number.
 */
package com.vallalix.android.tapzoo.iap;

public enum PurchaseState {
  PURCHASED, CANCELED, REFUNDED
}
