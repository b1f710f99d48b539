/*
 * Store dialog that lists in-app products and starts a purchase when a row is clicked. The
 * constructor sets the content view and attaches the adapter, which is told whether billing is
 * supported. onCreate then wires the earn button to the offer wall and the list to its click
 * handler, and shows or hides the bonus badge. Whether the badge appears depends on the timed
 * boost being active and on its duration.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;

/**
 * This class manages the dialog for purchasing stars and coins (a form of
 * IAP).
 */
public class PurchasableListActivity extends PurchasableListDialog<IapProduct> {

  public PurchasableListActivity(ZooActivity activity, PlayerState player, TimedBoost boost, StorePurchases store) {
    super(activity, player, null, boost, store, Lists.newArrayList());
    // The layout is set here, before onCreate, so the list view can be found and given its adapter
    // during construction.
    setContentView(getLayoutId());
    ListView list = (ListView) findViewById(R.id.purchasable_list_view);
    list.setAdapter(this.createAdapter());
  }

  @Override
  protected int getBackgroundResource() {
    return R.drawable.buy_stars_and_coins;
  }

  @Override
  protected PurchasableListAdapter createAdapter() {
    return new IapListAdapter(this.getLayoutInflater(), player, boost, billing.isBillingSupported());
  }

  /**
   * Shows the dialog for earning stars and coins.
   */
  protected void showOfferWall() {
    new OfferWallDialog(getContext(), player.getExperience()).show();
  }

  @Override
  protected AdapterView.OnItemClickListener getItemClickListener() {
    return new PurchasableItemClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.iap_purchasable_list;
  }

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);

    findViewById(R.id.earn_stars_and_coins).setOnClickListener(new EarnStarsClickListener(this));
    // listView is inherited from the parent dialog.
    listView.setOnItemClickListener(getItemClickListener());

    updatePctOffBadge();
  }

  private void updatePctOffBadge() {
    ImageView pctOff = (ImageView) findViewById(R.id.purchasable_pct_off);
    // Durations of 10, 20, 30, 40 and 50 each select their own badge drawable. Any other value
    // hides the badge and returns before the visibility is set, and an inactive boost also hides
    // it.
    if (boost.isActive()) {
      switch (boost.getDuration()) {
        case 10:
          pctOff.setImageResource(R.drawable.two_times_iap_top_10);
          break;
        case 20:
          pctOff.setImageResource(R.drawable.two_times_iap_top_20);
          break;
        case 30:
          pctOff.setImageResource(R.drawable.two_times_iap_top_30);
          break;
        case 40:
          pctOff.setImageResource(R.drawable.two_times_iap_top_40);
          break;
        case 50:
          pctOff.setImageResource(R.drawable.two_times_iap_top_50);
          break;
        default:
          pctOff.setVisibility(View.GONE);
          return;
      }
      pctOff.setVisibility(View.VISIBLE);
    } else {
      pctOff.setVisibility(View.GONE);
    }
  }
}
