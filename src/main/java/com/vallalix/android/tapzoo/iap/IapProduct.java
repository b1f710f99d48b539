/*
 * Defines the catalog of currency packs; each pairs a SKU, a currency, an amount and a price in US
 * cents. Three extra entries use subclasses that replace the purchase behaviour.
 * getAvailableProducts builds the list the store shows from feature flags, billing support and the
 * sound setting, and findBySku maps a receipt's SKU back to a pack. The bonus text compares a pack
 * with the cheapest shown pack of the same currency. grant computes the reward and adds it to the
 * player state; coin packs are scaled by the player's gold-to-coin ratio.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.GameConfig;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.CageType;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.TimedBoost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Represents a set of currency that a user can buy in the store.
 */
public class IapProduct extends ShopItem {

  /**
   * Vials are built with vis false, so getAvailableProducts never lists them. findBySku still
   * resolves their SKUs because they are in ALL_PRODUCTS.
   */
  public static final IapProduct VIAL_OF_STARS = new IapProduct(
      "Vial of " + Currency.stars.labels.singular, "10gold", "iap_10_gold", Currency.stars, 10, 99,
      false);
  public static final IapProduct VIAL_OF_COINS = new IapProduct(
      "Vial of " + Currency.coins.labels.singular, "coins_iap_icon", "iap_10_gold_to_coins",
      Currency.coins, 10, 99, false);

  /**
   * Each tier has a stars pack and a coins pack with the same amount and price. The coins variant
   * is multiplied by the player's ratio only when the reward is computed.
   */
  public static final IapProduct POUCH_OF_STARS = new IapProduct(
      "Pouch of " + Currency.stars.labels.singular, "22gold", "iap_22_gold", Currency.stars, 22, 199,
      true);
  public static final IapProduct POUCH_OF_COINS = new IapProduct(
      "Pouch of " + Currency.coins.labels.singular, "coins_iap_icon", "iap_22_gold_to_coins",
      Currency.coins, 22, 199, true);

  public static final IapProduct CAN_OF_STARS = new IapProduct(
      "Can of " + Currency.stars.labels.singular, "60gold", "iap_60_gold", Currency.stars, 60, 499,
      true);
  public static final IapProduct CAN_OF_COINS = new IapProduct(
      "Can of " + Currency.coins.labels.singular, "coins_iap_icon", "iap_60_gold_to_coins",
      Currency.coins, 60, 499, true);

  public static final IapProduct BOTTLE_OF_STARS = new IapProduct(
      "Bottle of " + Currency.stars.labels.singular, "125gold", "iap_125_gold", Currency.stars,
      125, 999, true);
  public static final IapProduct BOTTLE_OF_COINS = new IapProduct(
      "Bottle of " + Currency.coins.labels.singular, "coins_iap_icon", "iap_125_gold_to_coins",
      Currency.coins, 125, 999, true);

  public static final IapProduct JAR_OF_STARS = new IapProduct(
      "Jar of " + Currency.stars.labels.singular, "275gold", "iap_275_gold", Currency.stars, 275,
      1999, true);
  public static final IapProduct JAR_OF_COINS = new IapProduct(
      "Jar of " + Currency.coins.labels.singular, "coins_iap_icon", "iap_275_gold_to_coins",
      Currency.coins, 275, 1999, true);

  public static final IapProduct SATCHEL_OF_STARS = new IapProduct(
      "Satchel of " + Currency.stars.labels.singular, "700gold", "iap_700_gold", Currency.stars,
      700, 4999, true);
  public static final IapProduct SATCHEL_OF_COINS = new IapProduct(
      "Satchel of " + Currency.coins.labels.singular, "coins_iap_icon", "iap_700_gold_to_coins",
      Currency.coins, 700, 4999, true);

  public static final IapProduct TRUNK_OF_STARS = new IapProduct(
      "Trunk of " + Currency.stars.labels.singular, "1500gold", "iap_1500_gold", Currency.stars,
      1500, 9999, true);
  public static final IapProduct TRUNK_OF_COINS = new IapProduct(
      "Trunk of " + Currency.coins.labels.singular, "coins_iap_icon", "iap_1500_gold_to_coins",
      Currency.coins, 1500, 9999, true);

  /**
   * The special entries have null SKU and currency. They are kept out of ALL_PRODUCTS, so SKU
   * lookups and currency filtering never touch those nulls.
   */
  public static final IapProduct INVITE_FRIEND = new InviteProduct(
      "Refer a friend on Android", null, null, null, 0, 0, true);

  // a bogus IapProduct shown in place of the products when purchases are unavailable
  public static final IapProduct MARKET_LOGIN = new MarketLoginProduct(
      "In-app purchases are disabled at this time.", null, null, null, 0, 0, true);

  // a bogus IapProduct used for paying through the phone bill
  public static final IapProduct CARRIER_BILLING = new CarrierBillingProduct(
      "Pay on your phone bill", null, null, null, -1, -1, true);

  /**
   * Holds only the fourteen currency packs, which is the full set findBySku can return.
   */
  public static List<IapProduct> ALL_PRODUCTS = Collections.unmodifiableList(
      Arrays.asList(
          VIAL_OF_STARS,
          VIAL_OF_COINS,
          POUCH_OF_STARS,
          POUCH_OF_COINS,
          CAN_OF_STARS,
          CAN_OF_COINS,
          BOTTLE_OF_STARS,
          BOTTLE_OF_COINS,
          JAR_OF_STARS,
          JAR_OF_COINS,
          SATCHEL_OF_STARS,
          SATCHEL_OF_COINS,
          TRUNK_OF_STARS,
          TRUNK_OF_COINS));

  /** Provides a way to search for IapProducts by sku. */
  public static IapProduct findBySku(String sku) {
    for (IapProduct product : ALL_PRODUCTS) {
      // Every pack here has a non-null SKU, so a null or unknown sku argument matches nothing and
      // falls through to return null.
      if (product.getSku().equals(sku)) {
        return product;
      }
    }
    return null;
  }

  /**
   * Filters a list of IapProducts and returns only ones that provide the selected currency and
   * have a nonzero price.
   *
   * @param products List of IapProducts to filter
   * @param curr     Selected currency
   */
  public static List<IapProduct> filterByCurrency(List<IapProduct> products, Currency curr) {
    List<IapProduct> ret = new ArrayList<IapProduct>();
    for (IapProduct product : products) {
      // Currency is compared by identity. The price check drops zero-priced entries, such as the
      // invite and login ones, when they are in the input list.
      if (product.currency == curr && product.price != 0) {
        ret.add(product);
      }
    }
    return ret;
  }

  public static List<IapProduct> getAvailableProducts(boolean billingSupported) {
    ArrayList<IapProduct> li = new ArrayList<IapProduct>();
    if (Feature.INVITE_A_FRIEND.enabled) {
      li.add(INVITE_FRIEND);
    }
    if (Feature.CARRIER_BILLING.enabled && ZooActivity.isFortumoSupported()) {
      li.add(CARRIER_BILLING);
    }
    if (billingSupported) {
      for (IapProduct product : IapProduct.ALL_PRODUCTS) {
        boolean isVisibleProduct = product.isVisible();
        boolean isSmallPack = product.isSmallPack();
        // Packs priced at 2000 cents or more are listed only when sound is enabled. For example,
        // the 1999-cent jar always appears, but the 4999-cent satchel appears only with sound on.
        if (isVisibleProduct && (GameConfig.soundEnabled || isSmallPack)) {
          li.add(product);
        }
      }
    } else {
      // Without billing, the login entry takes the place of every currency pack.
      li.add(MARKET_LOGIN);
    }
    return li;
  }

  private String sku;
  private Currency currency;
  private int amount;
  int price;

  /**
   * Passing true makes the candidates ignore real billing support, but they still depend on the
   * sound setting. Vials are invisible, so for either currency the cheapest candidate is the
   * 199-cent pouch, which always passes the small-pack test.
   */
  private IapProduct findBestDeal() {
    return cheapest(
      filterByCurrency(
          getAvailableProducts(true), currency));
  }

  /**
   * Collections.min throws NoSuchElementException on an empty list.
   */
  public static IapProduct cheapest(List<IapProduct> list) {
    return Collections.min(list, new PriceComparator());
  }

  private boolean visible;

  /**
   * Scales the best deal's cents per unit up to this pack's amount and compares the result with
   * this pack's price. Example for the 60-unit 499-cent can against the 22-unit 199-cent pouch:
   * 199/22*60/499 - 1 ≈ 0.0876, which rounds to 9.
   */
  private int computeBonusPercent(IapProduct bestDeal) {
    return (int) Math.round(((((double) bestDeal.price) / bestDeal.amount) * amount / price - 1)
                            * 100);
  }

  /**
   * Uses int arithmetic before widening, so the division truncates. With a combined 19 percent on
   * the can: 60 + 19*22/100 = 60 + 4 = 64.
   */
  private long computeBonusCoins(int bonusPercent) {
    return (long) amount + bonusPercent * findBestDeal().getAmount() / 100;
  }

  /**
   * Subclasses that return a null reward pass null straight on to add.
   */
  public void grant(PlayerState st) {
    final CurrencyAmount reward = computeReward(st);
    st.add(reward);
  }

  /**
   * Attempts to buy this Product
   */
  public void purchase(ZooActivity activity, StorePurchases store) {
    // Currency packs go through the store by SKU; the special entries override this method.
    store.requestPurchase(getSku());
  }

  /**
   * Computes the currency the player gets for buying this product.
   */
  public CurrencyAmount computeReward(PlayerState st) {
    final CurrencyAmount reward;
    if (currency == Currency.stars) {
      reward = new CurrencyAmount(amount, currency);
    } else {
      // The multiplication is done in long, so a large ratio cannot overflow int.
      final long actualCoinAmount = (long) amount * st.getGoldToCoinRatio();
      reward = new CurrencyAmount(actualCoinAmount, currency);
    }
    return reward;
  }

  @Override
  public String getImageDirectory() {
    return "CurrencyIcons/";
  }

  @Override
  public String getTypeName() {
    throw new UnsupportedOperationException("Implement me");
  }

  @Override
  public CageType getCategory() {
    return null;
  }

  public IapProduct(final String desc, final String imageDirectory, final String sku,
                    final Currency curr, final int amount, final int usdPriceCents,
                    final boolean vis) {
    super(
        desc,
        0,
        0,
        imageDirectory,
        new CurrencyAmount(0L, Currency.stars),
        57,
        57,
        -1,
        CurrencyAmount.ZERO,
        false,
        null);
    this.sku = sku;
    currency = curr;
    this.amount = amount;
    price = usdPriceCents;
    visible = vis;
  }

  public int getAmount() {
    return amount;
  }

  public Currency getCurrency() {
    return currency;
  }

  /**
   * Whether this product costs less than 2000 cents.
   */
  public boolean isSmallPack() {
    // True for prices up to 1999 cents, which covers the vial through the jar tiers.
    return (price < 2000);
  }

  /**
   * Returns the percent bonus of buying this product vs the cheapest one that gives the same
   * currency.
   */
  public int getBonusPercent() {
    final IapProduct bestDeal = findBestDeal();
    // The cheapest pack reports no bonus.
    if (bestDeal == this) {
      return 0;
    }
    return computeBonusPercent(bestDeal);
  }

  /** Describes the free currency this product gives on top of the cheapest one. */
  public String describeBonus(TimedBoost boost) {
    final int intBonusPercent = getBonusPercent();
    // The boost's duration is treated as extra bonus percentage points and added to the pack's own
    // bonus.
    final int durationPercent = boost.getDuration();

    // Without a boost, the cheapest pack shows an empty string and other packs show only the
    // percentage. With a boost, the text also gives the total amount from computeBonusCoins.
    if (durationPercent == 0) {
      return intBonusPercent == 0
             ? ""
             : String.format(
                  "%d%% more free",
                  intBonusPercent);
    } else {
      return String.format(
          "Provides %d %s (%d%% more free!)", computeBonusCoins(intBonusPercent + durationPercent),
          currency.labels.singular, intBonusPercent + durationPercent);
    }
  }

  public String getSku() {
    return sku;
  }

  public boolean isVisible() {
    return visible;
  }
}
