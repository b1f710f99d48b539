/*
 * Composes a prompt telling the player they lack currency and offering more. The static overloads
 * build the text from an item, from an action with a CurrencyAmount, or from raw parts, and all
 * end in the same sentence pattern. The constructors store the message with the player, boost and
 * purchase service. open shows a yes/no alert, and yes leads through PurchaseConfirmClickListener
 * to the store dialog.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.util.NumberFormatter;

/**
 * Builds the purchase dialog.
 */
public class PurchaseDialogBuilder {

  public static String buildPurchaseMessage(PlayerState ps, String action,
      String itemType, long cost, Currency currency) {
    // With action "Purchasing", type "Lion", cost 1500 in a currency whose plural is "stars" and a
    // balance of 200, this reads "Purchasing a Lion costs <formatted 1500> stars. You have only
    // 200. Would you like to get more stars?"; only the cost goes through the formatter.
    return action + " a " + itemType + " costs " + NumberFormatter.format(cost)
        + " " + currency.labels.pluralName + ". You have only "
        + ps.getBalance(currency) + ". Would you like to get more "
        + currency.labels.pluralName + "?";
  }

  public static String buildPurchaseMessage(PlayerState ps, String actionName,
      String name, CurrencyAmount cost) {
    return buildPurchaseMessage(ps, actionName, name, cost.getAmount(),
        cost.getCurrency());
  }

  public static String buildPurchaseMessage(ShopItem item, PlayerState ps) {
    return buildPurchaseMessage(ps, "Purchasing", item.getName(), item
        .getPriceAmount(), item.getPriceCurrency());
  }

  ZooActivity activity;
  private String message;
  PlayerState player;
  TimedBoost boost;
  StorePurchases iapService;

  public PurchaseDialogBuilder(ZooActivity activity, ShopItem item,
      PlayerState ps, TimedBoost boost, StorePurchases iapManager) {
    this(activity, buildPurchaseMessage(item, ps), ps, boost, iapManager);
  }

  public PurchaseDialogBuilder(ZooActivity activity, String message,
      PlayerState ps, TimedBoost boost, StorePurchases iapManager) {
    this.activity = activity;
    this.message = message;
    this.player = ps;
    this.boost = boost;
    iapService = iapManager;
  }

  /**
   * Opens the purchase dialog.
   */
  public void open() {
    AlertDialog.Builder builder = new KeyAwareAlertBuilder(activity);
    builder.setMessage(message);
    builder.setPositiveButton(android.R.string.yes,
        new PurchaseConfirmClickListener(this));
    // With a null listener, the no button just closes the alert.
    builder.setNegativeButton(android.R.string.no, null);
    // Creation and show happen in ShowAlertRunnable on the main thread, whichever thread calls
    // open.
    ZooActivity.runOnMain(new ShowAlertRunnable(this, builder));
  }
}
