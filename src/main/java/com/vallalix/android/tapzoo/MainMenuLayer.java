/*
 * Main popup menu: button sprites are placed in a grid of slots with columns 0 to 3 and rows 0 to
 * 1. setup binds most buttons to touch handlers, while the other and store buttons get theirs
 * later through setOtherAction and setStoreAction. The crossbreed button starts with its locked
 * image and is swapped to the unlocked one through performGlTask on each open while the player is
 * at level 5 or above.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.touch.ToolSelector;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;

import org.cocos2d.nodes.CCSprite;

public class MainMenuLayer extends PopupLayer {

  ToolSelector toolSelector;
  public CCSprite multiToolButton;
  CCSprite animalButton;
  CCSprite storeButton;
  CCSprite nurseryButton;
  CCSprite otherButton;
  CCSprite crossbreedButton;
  CCSprite neighborButton;
  CCSprite coinsButton;
  /**
   * Player, currencySale and billing are read by AnimalDialogAction and StoreDialogAction when
   * they build their dialogs.
   */
  PlayerState player;
  TimedBoost currencySale;
  StorePurchases billing;

  public MainMenuLayer(ToolSelector toolSelector,
      ZooActivity activity, PlayerState player, TimedBoost currencySale, StorePurchases billing) {
    super(activity);
    this.toolSelector = toolSelector;
    this.player = player;
    this.currencySale = currencySale;
    this.billing = billing;
  }

  private void maybeLoadCrossbreedTexture() {
    if (isCrossbreedingUnlocked()) {
      ZooActivity.performGlTask(new CrossbreedTextureTask(this));
    }
  }

  /**
   * A player at level 4 gets false, and at level 5 or above gets true. The level is read from the
   * activity's player on every call, not from the player field.
   */
  public boolean isCrossbreedingUnlocked() {
    return activity.getPlayer().getLevel()
        >= 5;
  }

  @Override
  protected void setup(Context context) {
    multiToolButton = addSpriteInSlot("MenuItem/cs1-btnmultitool_0.png", 0, 0);
    animalButton = addSpriteInSlot("MenuItem/cs1-btnanimal_0.png", 1, 0);
    storeButton = addSpriteInSlot("MenuItem/cs1-btnstore_0.png", 2, 0);
    nurseryButton = addSpriteInSlot("MenuItem/nursery_0.png", 2, 1);
    otherButton = addSpriteInSlot("MenuItem/cs1-btnother_0.png", 0, 1);

    crossbreedButton = addSpriteInSlot("MenuItem/crossbreedingwithlock.png", 1,
        1);

    // This handler is bound even while crossbreeding is locked. MenuRunnable rechecks the level on
    // each tap, so a locked tap does nothing.
    touchHandler.addHandler(crossbreedButton, new MenuRunnable(this));
    if (GameConfig.neighborsEnabled) {
      neighborButton = addSpriteInSlot("MenuItem/cs1-btnneigbor_0.png", 3, 0);
    }
    coinsButton = addSpriteInSlot("MenuItem/coin_stars_0.png", 3, 1);

    touchHandler.addHandler(multiToolButton, new MultiToolAction(this));

    touchHandler.addHandler(animalButton, new AnimalDialogAction(this, activity));

    // The coin button opens the purchasable list; the store button is left for setStoreAction.
    touchHandler.addHandler(coinsButton, new StoreDialogAction(this, activity));

    if (GameConfig.neighborsEnabled) {
      // This is guarded by the same flag as the sprite, because neighborButton stays null when
      // neighbors are disabled.
      touchHandler.addHandler(neighborButton, new NeighborDialogAction(this, context));
    }
    touchHandler.addHandler(nurseryButton, activity.createNurseryDialog());

  }

  /**
   * Must be called after setup has created otherButton; the same holds for storeButton in
   * setStoreAction.
   */
  public void setOtherAction(Runnable action) {
    touchHandler.addHandler(otherButton, action);
  }

  public void setStoreAction(Runnable action) {
    touchHandler.addHandler(storeButton, action);
  }

  @Override
  protected int getPriority() {
    return -1;
  }

  @Override
  public void open() {
    super.open();

    maybeLoadCrossbreedTexture();
  }
}
