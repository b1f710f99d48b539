/*
 * Shows eight build-menu sprites and turns a tap on each into a dialog for staff, support
 * structures, trees, decorations, land, walls, rivers or sidewalks. setup creates the sprites. The
 * constructor stores the player, sale, board, tool selector and purchase model in package fields,
 * and the dialog actions read those fields from the menu when they build their dialogs. The land
 * sprite gets its handler inside setup, and the other seven are bound in bindMenuActions.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.touch.ToolSelector;

import org.cocos2d.nodes.CCSprite;

/**
 * Popup layer with build menu items.
 */
public class BuildMenuLayer extends PopupLayer {

  CCSprite staffSprite;
  CCSprite supportSprite;
  CCSprite treesSprite;
  CCSprite decorationsSprite;
  CCSprite wallsSprite;
  CCSprite riversSprite;
  CCSprite sidewalksSprite;
  CCSprite landSprite;
  /**
   * Handed to the dialogs along with createCloseAction(); the actions read this and the fields
   * below when a dialog is created, not when the action is made.
   */
  Runnable onClose;
  PlayerState player;
  TimedBoost currencySale;
  GameGridLayer boardLayer;
  ToolSelector toolSelector;
  StorePurchases iapModel;

  public BuildMenuLayer(Runnable onClose, ZooActivity activity,
      PlayerState player, TimedBoost currencySale, GameGridLayer boardLayer,
      ToolSelector toolSelector, StorePurchases iapModel) {
    super(activity);
    this.onClose = onClose;
    this.player = player;
    this.currencySale = currencySale;
    this.boardLayer = boardLayer;
    this.toolSelector = toolSelector;
    this.iapModel = iapModel;
    // Runs after every field above is set, though the actions only read those fields later, when
    // createDialog is called.
    bindMenuActions(iapModel);
  }

  /**
   * The handler sprites must already be assigned by setup(). This assumes PopupLayer calls setup
   * before this runs. Land is bound in setup, and sidewalks sits at slot (3,1).
   */
  private void bindMenuActions(StorePurchases iapModel) {
    touchHandler.addHandler(sidewalksSprite, new SidewalkDialogAction(this, activity, iapModel));
    touchHandler.addHandler(staffSprite, new StaffDialogAction(this, activity, iapModel));
    touchHandler.addHandler(supportSprite, new SupportDialogAction(this, activity, iapModel));
    touchHandler.addHandler(decorationsSprite, new ItemPickerDialogFactory(this, activity));
    touchHandler.addHandler(wallsSprite, new WallsDialogFactory(this, activity));
    touchHandler.addHandler(riversSprite, new RiversDialogFactory(this, activity));
    touchHandler.addHandler(treesSprite, new TreesDialogFactory(this, activity,
        iapModel));
  }

  @Override
  protected void setup(Context context) {
    // Slot pairs run (0,0) to (3,0) for the first four sprites and (0,1) to (3,1) for the last
    // four.
    staffSprite = addSpriteInSlot("MenuItem/staff_0.png", 0, 0);
    supportSprite = addSpriteInSlot("MenuItem/supportstructure_0.png", 1, 0);
    treesSprite = addSpriteInSlot("MenuItem/trees_0.png", 2, 0);
    decorationsSprite = addSpriteInSlot("MenuItem/decorations_0.png", 3, 0);
    landSprite = addSpriteInSlot("MenuItem/land_0.png", 0, 1);
    touchHandler.addHandler(landSprite, new LandMenuAction(this, activity));
    wallsSprite = addSpriteInSlot("MenuItem/walls.png", 1, 1);
    riversSprite = addSpriteInSlot("MenuItem/rivers_0.png", 2, 1);
    sidewalksSprite = addSpriteInSlot("MenuItem/sidewalks_0.png", 3, 1);
  }

  @Override
  protected int getPriority() {
    return -3;
  }

}
