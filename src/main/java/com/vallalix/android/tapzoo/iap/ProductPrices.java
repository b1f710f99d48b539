/*
 * Loads a product-to-price table from a bundled CSV asset on first use and answers price lookups
 * by SKU.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses Parameters/IAPCosts.csv and keeps the price of each IAP product.
 */
public class ProductPrices {
  private Map<String, String> prices;

  private static ProductPrices instance;

  private ProductPrices(Reader input) {
    prices = new HashMap<String, String>();
    CsvReader reader = new CsvReader(input);
    for (CsvRow row : reader.getRows()) {
      // Prices are kept as trimmed strings; when a product appears twice, the later row overwrites
      // the earlier price.
      prices.put(row.getString("product"), row.getString("price").trim());
    }
  }

  public static ProductPrices getInstance() {
    // Not synchronized: the first caller reads the asset, and later calls reuse the same table.
    if (instance == null) {
      instance = new ProductPrices(
        ResourceManager.getInstance().openAsset("Parameters/IAPCosts.csv"));
    }
    return instance;
  }

  public String getPrice(String sku) {
    // Returns null for an SKU absent from the CSV.
    return prices.get(sku);
  }
}
