/*
 * Full-screen dialog that offers the next land level, starts its build, counts it down and lets
 * the player pay to finish it early. onStart picks the idle or the in-progress view from the
 * grid's end time. The click listeners, tick listener and grid listener call back into this
 * dialog's package-private fields and methods. Finishing, by expediting or by a map change, runs
 * the finish callbacks and returns to the idle view, and dismiss unregisters both listeners.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.NumberFormatter;

public class LandUpgradeDialog extends BackKeyDialog {

  final ZooActivity activity;
  /**
   * wallet and landManager are package-private because the click listeners and GL tasks read and
   * change them directly.
   */
  PlayerState wallet;
  GameGrid landManager;
  private StorePurchases purchaseManager;
  /**
   * These run in order on completion. onFinished is called without a null check, so it must be
   * supplied, while the two extras may be null.
   */
  private Runnable onFinished;
  private Runnable onFinishedExtra1;
  private Runnable onFinishedExtra2;
  private GridListenerAdapter gridListener;
  private TimedBoost boost;
  /**
   * Held so that dismiss can remove the countdown from the wall clock; it is set only once
   * startUpgradeTimer runs.
   */
  private AbstractTickable tickListener;

  public LandUpgradeDialog(ZooActivity activityIn, PlayerState wallet,
      GameGrid landManager, TimedBoost boost,
      Runnable onFinished, Runnable onFinishedExtra1, Runnable onFinishedExtra2,
      StorePurchases purchaseManager) {
    super(activityIn, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    activity = activityIn;
    this.wallet = wallet;
    this.landManager = landManager;
    this.boost = boost;
    this.onFinished = onFinished;
    this.onFinishedExtra1 = onFinishedExtra1;
    this.onFinishedExtra2 = onFinishedExtra2;
    this.purchaseManager = purchaseManager;
    gridListener = new LandGridListener(this, activity);
  }

  void updateUpgradeLabels(CompositeMap upgrade, TextView timerLabel, TextView costLabel) {
    // Counts whole seconds left, truncated: 90,500 ms remaining shows as 90 seconds, and the value
    // can go negative once the end time has passed.
    long secondsLeft = (landManager.getEndTimeMillis() - WallClock.getTimeInMillis()) / 1000;
    String timerText = "Land upgrade coming in " + NumberFormatter.formatCountdown(secondsLeft);
    timerLabel.setText(timerText);
    String costText = "Upgrade instantly for " + getUpgradeCost(upgrade) + ".";
    costLabel.setText(costText);
  }

  /**
   * Recomputed on every call, so the label, the affordability check and the spend each use the
   * remaining time at that moment.
   */
  CurrencyAmount getUpgradeCost(CompositeMap upgrade) {
    return upgrade.getExpediteCost().prorate(
        landManager.getTimeRemainingMillis(), upgrade.getBuildTimeMillis());
  }

  /**
   * Only the currency of the passed amount is used, to name it in the prompt; the amount itself is
   * not shown.
   */
  void showNotEnoughCurrencyDialog(CurrencyAmount deficit) {
    Currency currency = deficit.getCurrency();
    new PurchaseDialogBuilder(
        activity,
        "You don't have enough " + currency.labels.pluralName
            + " to expand your kingdom. Would you like to get more "
            + currency.labels.pluralName + "?",
        wallet, boost, purchaseManager).open();
  }

  /**
   * Builds the next map level, switches to the in-progress view and wires the expedite button to
   * that level. It fills the labels at once so they are not blank before the first tick, then
   * registers a tick listener that keeps them current.
   */
  CompositeMap startUpgradeTimer() {
    CompositeMap upgrade = new CompositeMap(getNextMapId());
    findViewById(R.id.land_upgrade_button).setVisibility(View.GONE);
    findViewById(R.id.land_upgrade_in_progress).setVisibility(View.VISIBLE);
    findViewById(R.id.land_expedite_button).setOnClickListener(
        new ExpediteClickListener(this, upgrade));
    TextView timerLabel = (TextView) findViewById(R.id.land_upgrade_timer);
    TextView costLabel = (TextView) findViewById(R.id.land_expedite_text);
    updateUpgradeLabels(upgrade, timerLabel, costLabel);
    tickListener = new UpgradeTimerListener(this, upgrade, timerLabel, costLabel);
    WallClock.getInstance().addTickable(tickListener);
    return upgrade;
  }

  void runCompletionCallbacks() {
    onFinished.run();
    if (onFinishedExtra1 != null) {
      onFinishedExtra1.run();
    }
    if (onFinishedExtra2 != null) {
      onFinishedExtra2.run();
    }
  }

  void showUpgradeIdle() {
    findViewById(R.id.land_upgrade_button).setVisibility(View.VISIBLE);
    findViewById(R.id.land_upgrade_in_progress).setVisibility(View.GONE);
    dismiss();
  }

  /**
   * The next level is the current map id plus one, so a current id of 3 gives 4.
   */
  private int getNextMapId() {
    return landManager.getMapLevel().getMapId() + 1;
  }

  /**
   * Both listeners are unregistered before closing, so no tick or map change reaches the closed
   * dialog.
   */
  @Override
  public void dismiss() {
    landManager.removeListener(gridListener);
    WallClock.getInstance().removeTickable(tickListener);
    super.dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.land_dialog);
    this.findViewById(R.id.land_back_button).setOnClickListener(new BackClickListener(this));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registered on each start, since dismiss unregisters it.
    landManager.addListener(gridListener);
    // A future end time means an upgrade is still building, so the countdown is shown instead of
    // the offer.
    if (landManager.getEndTimeMillis() > WallClock.getTimeInMillis()) {
      startUpgradeTimer();
    } else {
      CompositeMap upgrade = new CompositeMap(getNextMapId());
      // A next level with no rects means no further land exists; the start button then only
      // dismisses the dialog.
      boolean canUpgrade = upgrade.getRects() != null;
      TextView infoText = (TextView) findViewById(R.id.land_upgrade_text);
      if (canUpgrade) {
        String msg = "Upgrade for " + upgrade.getBuildCost() + ". Takes " +
            NumberFormatter.formatMinutes(upgrade.getBuildTimeMinutes()) + ".";
        infoText.setText(msg);
      } else {
        infoText.setText("No more land upgrades available.");
      }
      findViewById(R.id.land_upgrade_button).setOnClickListener(
          new LandUpgradeClickListener(this, canUpgrade, upgrade));
    }
  }

}
