/*
 * Base for dialogs that sell structures. Subclasses supply items through createItems, which the
 * final createAdapter wraps in an ItemListAdapter with the layout inflater, player and limits.
 * Taps on rows go to an ItemClickListener bound to this dialog.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Structure;

import java.util.List;

/**
 * A dialog listing structures. A listener handles a tap on an item.
 */
public abstract class ItemListDialog extends
    PurchasableListDialog<Structure> {

  public ItemListDialog(ZooActivity activity, Runnable headerClickListener,
      Runnable titleClickListener, Runnable effectsClickListener) {
    super(activity, activity.getPlayer(), activity.getGameGrid(),
        activity.getCurrencySale(), activity.getPurchases(),
        Lists.newArrayList(titleClickListener, headerClickListener,
            effectsClickListener));
  }

  @Override
  protected final PurchasableListAdapter createAdapter() {
    return new ItemListAdapter(createItems(), getLayoutInflater(), player,
        limits);
  }

  protected abstract List<Structure> createItems();

  /**
   * @return the listener for a click on an item
   */
  @Override
  protected AdapterView.OnItemClickListener getItemClickListener() {
    return new ItemClickListener(this);
  }
}
