/*
 * Drives in-app purchases through the store dialog, built as it is from the coins button over a
 * running zoo activity, with a fresh game server per test. The first test matches the listed
 * products and prices against the IAP cost CSV and checks the sale badge. The second shows that
 * market billing without a working service credits nothing and that purchase notices without a
 * valid signature are dropped. The third uses the Amazon path, where the purchase status set on
 * PurchasingManager decides success. The static status and sound flag are reset after each test so
 * they do not carry over.
 */
package com.vallalix.android.tapzoo.iap;

import static com.vallalix.android.tapzoo.iap.IapProduct.*;
import static org.junit.Assert.*;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.*;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.*;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.iap.amazon.AmazonIapStore;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.ui.PurchasableListActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The store dialog and buying through the market and Amazon stores. The stand-in stores never
 * pay; only the test's own calls make a purchase paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
  private ZooHost host;
  private ZooActivity zoo;

  @Before
  public void startServer() throws Exception {
    host = ZooHost.startServer();
  }

  @After
  public void restore() {
    // The status is static, so it is set back to FAILED; otherwise a later test's Amazon purchases
    // would succeed without setting it.
    PurchasingManager.setStatusForTest(PurchaseResponse.PurchaseRequestStatus.FAILED);
    GameConfig.soundEnabled = true;
    host.server.stop();
  }

  /** Opens the store as the coins button does; it closes again once something is tapped. */
  private ListView openStore(TimedBoost sale) {
    // Needs zoo to be started first; the sale decides whether rows show prices or the sale badge.
    Dialog store = new PurchasableListActivity(zoo, zoo.getPlayer(), sale, zoo.getPurchases());
    store.show();
    return (ListView) store.findViewById(R.id.purchasable_list_view);
  }

  private List<Object> listed(ListView list) {
    // Collects each row's item in list order, so indexOf gives the position to click.
    return IntStream.range(0, list.getCount()).mapToObj(list::getItemAtPosition).collect(toList());
  }

  private void tap(IapProduct product) {
    ListView list = openStore(zoo.getCurrencySale());
    // indexOf gives -1 when the product is not in the list.
    int i = listed(list).indexOf(product);
    // Clicks the row as a user would; the position is also passed as the row id.
    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    // Lets the purchase flow's queued work run before the caller checks coins, stars or notices.
    ZooHost.runFor(1000);
  }

  private static String latestMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns null unless the newest dialog is a showing AlertDialog, so an earlier alert already
    // dismissed does not count.
    return dialog instanceof AlertDialog && dialog.isShowing()
        ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
  }

  @Test
  public void storeListsEachProductWithItsPriceOrTheSaleBadge() throws Exception {
    zoo = host.startZoo();
    // The test's own market: billing is supported (nothing is bought here).
    ((PurchaseManager) zoo.getPurchases()).billingConnection.billingService = request -> {
      Bundle response = new Bundle();
      response.putInt("RESPONSE_CODE", 0);
      return response;
    };
    List<String> csv = new ArrayList<String>();
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        zoo.getAssets().open("Parameters/IAPCosts.csv"), "UTF-8"))) {
      // Skips the header row; each remaining line has the form sku,$price.
      in.lines().skip(1).forEach(csv::add);
    }

    ListView list = openStore(zoo.getCurrencySale());
    List<String> rows = new ArrayList<String>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      IapProduct product = (IapProduct) list.getAdapter().getItem(i);
      View row = list.getAdapter().getView(i, null, list);
      // Items without a SKU have no market price and are left out of the comparison.
      if (product.getSku() != null) {
        // Keeps the cost text from its fifth character on and puts a dollar sign in front,
        // matching the CSV's price column.
        rows.add(product.getSku() + ",$" + ((TextView) row.findViewById(R.id.iap_cost)).getText()
            .toString().substring(4));
      }
    }
    // All but the hidden smallest packs, in the file's order.
    assertEquals(csv.subList(2, csv.size()), rows);

    // A boost of 20 that ends 3600000 ms, one hour, after the game clock's current time is active,
    // so the last row shows the badge in place of its price.
    list = openStore(new TimedBoost(20, WallClock.getTimeInMillis() + 3600000));
    View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    assertEquals(View.VISIBLE, row.findViewById(R.id.sale_badge).getVisibility());
    assertEquals(View.GONE, row.findViewById(R.id.price_layout).getVisibility());
  }

  @Test
  public void marketBillingEndsUnpaidAndUnsignedNoticesAreRejected() throws Exception {
    // Binding to the market billing service returns a plain Binder, so the billing check runs but
    // cannot get an answer from it.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName("com.android.vending", "MarketBillingService"), new Binder());
    zoo = host.startZoo();
    long coins = zoo.getPlayer().getCoins();
    long stars = zoo.getPlayer().getStars();

    ListView list = openStore(zoo.getCurrencySale());
    assertEquals("Unable to check if billing is supported. (Reason: Billing service unavailable)",
        latestMessage());
    // With billing unsupported, the last row is the market login item.
    assertEquals(MARKET_LOGIN, list.getAdapter().getItem(list.getAdapter().getCount() - 1));

    // Buying directly rather than through the list still ends at the unsupported alert.
    POUCH_OF_STARS.purchase(zoo, zoo.getPurchases());
    assertEquals("Your request to buy a " + POUCH_OF_STARS.getName() + " can not be processed,"
        + " since billing is not supported on this device.", latestMessage());

    // A purchase notice must carry the market's signature.
    Intent notice = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
    notice.putExtra("inapp_signed_data", "{\"nonce\":1,\"orders\":[{\"notificationId\":\"n1\","
        + "\"orderId\":\"order-1\",\"productId\":\"iap_22_gold\",\"purchaseState\":0}]}");
    // The first notice has signed data but no signature extra.
    new InAppPurchaseReceiver().onReceive(zoo, notice);
    // The second notice adds a Base64 signature extra; neither notice may credit anything, record
    // a purchase or reach the server.
    notice.putExtra("inapp_signature", android.util.Base64.encodeToString(new byte[256], 0));
    new InAppPurchaseReceiver().onReceive(zoo, notice);
    ZooHost.runFor(500);

    assertEquals(coins, zoo.getPlayer().getCoins());
    assertEquals(stars, zoo.getPlayer().getStars());
    assertNull(DatabaseHelper.getInstance(zoo).getPurchase("order-1"));
    assertTrue(host.server.getIapNotices().isEmpty());
  }

  @Test
  public void amazonPurchasesAreUnpaidUnlessTheStoreSaysPaidThenCreditedOnce() throws Exception {
    GameConfig.soundEnabled = false;
    zoo = host.startZoo();
    // Reads the store's private observer by reflection so the wrapper below can forward each
    // response to it.
    Field field = AmazonIapStore.class.getDeclaredField("purchaseObserver");
    field.setAccessible(true);
    BasePurchasingObserver observer = (BasePurchasingObserver) field.get(zoo.getPurchases());
    List<PurchaseResponse> responses = new ArrayList<PurchaseResponse>();
    // The wrapper records every response in order and forwards it, so a receipt can be replayed
    // later.
    PurchasingManager.registerObserver(new BasePurchasingObserver(zoo) {
      @Override
      public void onPurchaseResponse(PurchaseResponse response) {
        responses.add(response);
        observer.onPurchaseResponse(response);
      }
    });
    // Only packs under $20 are sold through Amazon.
    List<Object> listed = listed(openStore(zoo.getCurrencySale()));
    assertTrue(listed.contains(JAR_OF_COINS) && !listed.contains(SATCHEL_OF_COINS));

    long coins = zoo.getPlayer().getCoins();
    long stars = zoo.getPlayer().getStars();
    // With the status still FAILED, the tap credits nothing.
    tap(POUCH_OF_STARS);
    assertEquals(stars, zoo.getPlayer().getStars());

    PurchasingManager.setStatusForTest(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL);
    tap(POUCH_OF_STARS);
    tap(CAN_OF_COINS);
    // 22 stars from the pouch, and 60 gold from the can converted at the player's current
    // gold-to-coin ratio.
    assertEquals(stars + 22, zoo.getPlayer().getStars());
    assertEquals(coins + 60L * zoo.getPlayer().getGoldToCoinRatio(), zoo.getPlayer().getCoins());
    // Index 1 is the response to the second tap, the first paid pouch; index 0 is the failed tap.
    String token = responses.get(1).getReceipt().getPurchaseToken();
    assertNotNull(DatabaseHelper.getInstance(zoo).getPurchase(token));

    // The same receipt again: not credited twice, but the server is told again.
    observer.onPurchaseResponse(responses.get(1));
    assertEquals(stars + 22, zoo.getPlayer().getStars());
    ZooHost.runFor(100);
    // Three notices: the paid pouch, the can and the replayed pouch; the failed tap sends none.
    assertEquals(3, host.server.getIapNotices().size());
    assertTrue(host.server.getIapNotices().stream().anyMatch(notice -> notice.get(
        "product_identifier").equals("com.vallalix.android.tappilyeverafter.iap_60_gold_to_coins")));
  }
}
