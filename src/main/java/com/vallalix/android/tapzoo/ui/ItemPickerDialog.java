/*
 * Lists the decorations the player can buy, shown over the decorations background. createItems
 * takes the registry's normal decorations and keeps only those that VisibleItemPredicate accepts.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.GameObjectRegistry;
import com.vallalix.android.tapzoo.model.Structure;

import java.util.List;

/**
 * Dialog that allows the player to purchase decorations from the store.
 */
public class ItemPickerDialog extends ItemListDialog {

  /**
   * Given to VisibleItemPredicate to check whether a locked decoration has been unlocked.
   */
  private final AchievementManager visibilityChecker;

  public ItemPickerDialog(ZooActivity context, Runnable beforePurchase,
      Runnable onDone, AchievementManager visibilityChecker,
      Runnable afterPurchase) {
    super(context, beforePurchase, onDone, afterPurchase);
    this.visibilityChecker = visibilityChecker;
  }

  @Override
  protected int getBackgroundResource() {
	  return R.drawable.decorations;
  }

  @Override
  protected List<Structure> createItems() {
	  // A decoration is kept only if it is purchasable and is either not locked or unlocked in the
	  // achievement manager.
	  return CollectionUtil.filter(GameObjectRegistry.getInstance().getNormalDecorations(), new VisibleItemPredicate(visibilityChecker));
  }

}
