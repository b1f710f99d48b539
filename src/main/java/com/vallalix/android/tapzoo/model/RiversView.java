/*
 * Fills the inherited item list dialog with the river background drawable and the river structures
 * from the game object registry; the constructor only forwards the activity and the three
 * callbacks.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.ItemListDialog;

import java.util.List;

/**
 * Extends ItemListDialog. Displays the list of available rivers.
 */
public class RiversView extends ItemListDialog {
  public RiversView(ZooActivity activity, Runnable placeItem, Runnable closeListener,
                    Runnable showStore) {
    super(activity, placeItem, closeListener, showStore);
  }

  @Override
  protected int getBackgroundResource() {
    return R.drawable.rivers;
  }

  @Override
  protected List<Structure> createItems() {
    return GameObjectRegistry.getInstance().getRivers();
  }
}
