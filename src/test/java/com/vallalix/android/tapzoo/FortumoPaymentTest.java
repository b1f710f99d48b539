package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fortumo.android.PaymentResponse;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.iap.IapProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying on the phone bill: the stand-in SDK never pays; a payment the test hands in is credited
 * (added) once, when the game comes back to the front, and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class FortumoPaymentTest {

  @Test
  public void phoneBillPaymentsAreCreditedOnlyWhenPaidAndOnlyOnce() throws Exception {
    ZooHost host = ZooHost.startServer();
    try {
      ZooActivity zoo = host.startZoo();
      // The stand-in SDK supports no operator, so the store does not offer the phone bill.
      assertFalse(IapProduct.getAvailableProducts(true).contains(IapProduct.CARRIER_BILLING));
      long coins = zoo.getPlayer().getCoins();
      long stars = zoo.getPlayer().getStars();

      IapProduct.CARRIER_BILLING.purchase(zoo, zoo.getPurchases());
      assertEquals("Phone bill purchase initiated", ShadowToast.getTextOfLatestToast());
      // Back at the front with no payment handed in: coins and stars stay unchanged.
      host.controller.pause().resume();
      assertEquals(coins, zoo.getPlayer().getCoins());
      assertEquals(stars, zoo.getPlayer().getStars());

      // A payment of 5 Crowns is credited as 5 stars at the next resume.
      zoo.onPaymentSuccess(new PaymentResponse("Crowns", "5"));
      host.controller.pause().resume();
      assertEquals(stars + 5, zoo.getPlayer().getStars());
      // Delivering again must not credit the same payment twice.
      zoo.deliverPayment();
      assertEquals(stars + 5, zoo.getPlayer().getStars());
      // Read back from the database to show the credit was saved.
      assertEquals(stars + 5, DatabaseHelper.getInstance(zoo).createState().getStars());
    } finally {
      // Stops the server even when an assertion fails.
      host.server.stop();
    }
  }
}
