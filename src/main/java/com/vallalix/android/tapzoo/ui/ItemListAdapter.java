/*
 * Adapter for a list of structures that hands a TimedItemComparator to the base class. Its hooks
 * give each structure an empty experience text and report an experience reward for all of them;
 * subclasses can override getItemSubtitle and isItemEnabled to change that.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.Structure;

import java.util.List;

/**
 * A list adapter of structures.
 */
public class ItemListAdapter extends PurchasableListAdapter {

  public ItemListAdapter(List<Structure> items, LayoutInflater inflater,
      PlayerState ps, GameGrid grid) {
    super(items, inflater, ps, grid, new TimedItemComparator<>());
  }

  protected String getItemSubtitle(Structure item) {
    return "";
  }

  protected boolean isItemEnabled(Structure item) {
    return true;
  }

  @Override
  protected String getExperienceText(ShopItem item) {
    return getItemSubtitle((Structure) item);
  }

  @Override
  protected boolean hasExperienceReward(ShopItem item) {
    return isItemEnabled((Structure) item);
  }
}
