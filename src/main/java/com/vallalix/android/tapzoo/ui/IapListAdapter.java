/*
 * Adapts the available in-app products for a store list by overriding the base adapter's binding
 * hooks. While the timed boost is active, each product except INVITE_FRIEND counts as on sale: its
 * row shows a sale badge instead of the price, and star products use the stars icon. Titles and
 * experience text both come from describeBonus with the boost. The value reported as price is the
 * product's computed reward. The order from getAvailableProducts is kept because sort does
 * nothing.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.ProductPrices;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.TimedBoost;

import java.util.Comparator;
import java.util.List;

/**
 * Lists the in-app purchase products.
 */
public class IapListAdapter extends PurchasableListAdapter {
  private TimedBoost boost;

  public IapListAdapter(LayoutInflater inflater, PlayerState ps,
      TimedBoost boost, boolean isMarketInstalled) {
    // The grid argument is null, and the comparator has no effect because sort is overridden.
    super(IapProduct.getAvailableProducts(isMarketInstalled),
        inflater,
        ps, null,
        new com.vallalix.android.tapzoo.util.DefaultComparator<>());
    this.boost = boost;
  }

  private boolean isSaleActive(IapProduct product) {
    return boost.isActive()
        && product != IapProduct.INVITE_FRIEND;
  }

  protected void bindProductImage(IapProduct item, View view) {
    if (isSaleActive(item)
        && item.getCurrency() == Currency.stars) {
      loadImage(view, "CurrencyIcons/stars.png");
    } else {
      super.bindImage(item, view);
    }
  }

  /**
   * Shows a sale badge while a sale is active, otherwise the store price.
   */
  protected void bindProductPrice(IapProduct item, View view) {
    LinearLayout priceLayout = (LinearLayout) view
        .findViewById(R.id.price_layout);
    ImageView badge = (ImageView) view.findViewById(R.id.sale_badge);
    if (isSaleActive(item)) {
      priceLayout.setVisibility(View.GONE);
      badge.setVisibility(View.VISIBLE);
      badge.setImageResource(R.drawable.two_times_iap_badge_flat);
    } else {
      priceLayout.setVisibility(View.VISIBLE);
      badge.setVisibility(View.GONE);
      priceLayout.getLayoutParams().width = 200;
      ProductPrices prices = ProductPrices.getInstance();
      String price = prices.getPrice(item.getSku());
      TextView desc = (TextView) view.findViewById(R.id.iap_cost);
      // A missing or empty store price clears the text; otherwise the text gets a " - " prefix, so
      // "$0.99" shows as " - $0.99".
      if (price == null || price.equals("")) {
        desc.setText("");
      } else {
        desc.setText(" - " + price);
      }
      // The base price binding runs only on the non-sale branch, after the store price text is
      // set.
      super.bindPrice(item, view);
    }
  }

  @Override
  protected void bindPrice(ShopItem item, View view) {
    bindProductPrice((IapProduct) item, view);
  }

  @Override
  protected void bindImage(ShopItem item, View view) {
    bindProductImage((IapProduct) item, view);
  }

  @Override
  protected String getSubtitle(ShopItem item) {
    return getItemTitle((IapProduct) item);
  }

  protected boolean isItemVisible(IapProduct product) {
    return product != IapProduct.MARKET_LOGIN;
  }

  protected String getItemTitle(IapProduct product) {
    return product.describeBonus(boost);
  }

  protected String getItemDescription(IapProduct item) {
    return item.describeBonus(boost);
  }

  public CurrencyAmount getReward(IapProduct item) {
    return item.computeReward(player);
  }

  @Override
  protected String getExperienceText(ShopItem item) {
    return getItemDescription((IapProduct) item);
  }

  @Override
  protected boolean hasExperienceReward(ShopItem item) {
    // Every product except MARKET_LOGIN reports an experience reward, because this delegates to
    // isItemVisible.
    return isItemVisible((IapProduct) item);
  }

  @Override
  public CurrencyAmount getPrice(ShopItem item) {
    // Callers of getPrice receive the amount the product grants for this player, from
    // computeReward, not a purchase cost.
    return getReward((IapProduct) item);
  }

  @Override
  protected void sort(List list, Comparator comparator) {
    // Do not sort
  }
}
