/*
 * Picks one limited-time animal offer and shows it with a live countdown. showBestOffer filters
 * the catalog's offer animals with OfferEligibilityFilter, takes the minimum by OfferComparator
 * and posts a ShowOfferTask, so showOffer runs on the main thread. showOffer stores the animal
 * before super.show, because onCreate fills the views from it. A wall-clock tickable refreshes the
 * countdown, and onStop removes it and clears the static flag.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Collections2;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.util.Strings;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Offers one limited-time animal. The static flag allows one offer at a time; onStop clears it.
 */
public class LimitedTimeOfferDialog extends AlertDialog {

  /**
   * Static, so it is shared by every instance; showOffer sets it and onStop clears it.
   */
  public static boolean offerShowing = false;
  final ZooActivity activity;

  AnimalType offer;

  private OfferTimerListener offerTimer;

  public LimitedTimeOfferDialog(ZooActivity activity) {
    super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    this.activity = activity;
  }

  public void showOffer(AnimalType animal) {
    // A second request while an offer is on screen is dropped, not queued.
    if (offerShowing) {
      return;
    }

    // The level is checked again at show time; a player below the required level sees nothing, and
    // the flag stays clear.
    if (activity.getPlayer().getLevel() >= (animal.getRequiredLevel())) {
      offerShowing = true;
      offer = animal;
      animal.buyOne();
      super.show();
    }
  }

  protected Collection<AnimalType> getEligibleOffers() {
    return Collections2.filter(
        AnimalTypeCatalog.getInstance().getOfferAnimals(),
        new OfferEligibilityFilter(this));
  }

  public String formatTimeRemaining(Date end) {
    // Milliseconds left until the offer ends; at or past the end the dialog is dismissed, and the
    // value is still formatted and returned.
    long diff = end.getTime() - WallClock.getTimeInMillis();
    if (diff <= 0L) {
      dismiss();
    }
    return NumberFormatter.formatDuration(diff / 1000L);
  }

  public void showBestOffer() {
    if (Feature.LIMITED_TIME_OFFERS.enabled) {
      Collection<AnimalType> eligibles = this.getEligibleOffers();
      if (!eligibles.isEmpty()) {
        // Takes the smallest item under the comparator: fewest owned, with ties broken by the
        // earliest offer end.
        AnimalType best = Collections.min(eligibles, new OfferComparator(this));
        activity.postToMain(new ShowOfferTask(this, activity, best));
      }
    }
  }

  public void refreshTimeRemaining() {
    // Needs offer to be set, so it is valid only after showOffer.
    String formatted = formatTimeRemaining(offer.getOfferEnd());
    ((TextView) this.findViewById(R.id.time_remaining))
        .setText("Gone in " + formatted + "!");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.limited_time_offer_dialog);

    ((TextView) this.findViewById(R.id.animal_name)).setText(offer.getName());
    ((TextView) this.findViewById(R.id.animal_price)).setText(offer
        .getBuyPrice().toString());
    ((TextView) this.findViewById(R.id.animal_description)).setText(Strings.describe(offer));
    refreshTimeRemaining();
    ResourceManager.getInstance().loadImage((ImageView) this.findViewById(R.id.animal_photo), offer.getThumbnailPath(), true);

    // The tickable is removed in onStop, so it stops refreshing once the dialog is dismissed.
    offerTimer = new OfferTimerListener(this);
    WallClock.getInstance().addTickable(offerTimer);
    this.findViewById(R.id.close).setOnClickListener(new OfferCloseListener(this));
    this.findViewById(R.id.ok_button).setOnClickListener(new OfferBuyClickListener(this));
  }

  @Override
  protected void onStop() {
    super.onStop();
    WallClock.getInstance().removeTickable(offerTimer);
    offerShowing = false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The menu key is consumed, so it does nothing while the offer is open.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Not supported; the dialog is shown through showOffer.
   */
  @Override
  public void show() {
    throw new RuntimeException("don't call me");
  }
}
