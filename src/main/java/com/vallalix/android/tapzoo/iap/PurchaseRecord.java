package com.vallalix.android.tapzoo.iap;

/**
 * Represents a single purchase of an IapProduct.
 */
public class PurchaseRecord {
  private String sku;   // may be null if the product purchased isn't in our IapProduct list.
  private String purchaseToken;

  public PurchaseRecord(IapProduct product, String purchaseToken) {
    // A null product yields a null sku. The token is kept as given.
    this.sku = (product == null) ? null : product.getSku();
    this.purchaseToken = purchaseToken;
  }
  
  public String getPurchaseToken() {
    return purchaseToken;
  }
  
  public String getSku() {
    return sku;
  }
}
