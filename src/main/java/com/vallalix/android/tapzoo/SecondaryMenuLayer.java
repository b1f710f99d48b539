/*
 * Second popup menu. The move, sell, about and settings buttons are always placed; the invite and
 * check-in buttons appear only when their flags are on. Move and sell change the tool selector
 * mode, close the menu and then run onDone, while the other buttons open dialogs or flows. The
 * observable flags go only to the settings dialog.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.touch.ToolSelector;
import com.vallalix.android.tapzoo.model.ObservableFlags;

import org.cocos2d.nodes.CCSprite;

public class SecondaryMenuLayer extends PopupLayer {
  ToolSelector toolSelector;
  CCSprite moveButton;
  CCSprite sellButton;
  CCSprite aboutButton;
  CCSprite inviteButton;
  CCSprite checkinButton;
  CCSprite settingsButton;
  /**
   * Run by MoveAction and SellAction after they close the menu.
   */
  Runnable onDone;
  final ObservableFlags flags;

  public SecondaryMenuLayer(ZooActivity activity,
      ToolSelector toolSelector, Runnable onDone, ObservableFlags flags) {
    super(activity);
    this.toolSelector = toolSelector;
    this.onDone = onDone;
    this.flags = flags;
  }

  final void openInviteFlow() {
    new InviteSender(activity).showShareChooser();
  }

  @Override
  protected void setup(Context context) {
    if(Feature.INVITE_A_FRIEND.enabled) {
      inviteButton = addSpriteInSlot("MenuItem/email_invite_0.png", 0, 0);
    }

    if (GameConfig.heyzapEnabled) {
      checkinButton = addSpriteInSlot("MenuItem/checkin_btn_0.png", 2, 0);
      touchHandler.addHandler(checkinButton, new CheckinAction(this));
    }

    aboutButton = addSpriteInSlot("MenuItem/about.png", 3, 0);
    moveButton = addSpriteInSlot("MenuItem/movetool_0.png", 0, 1);
    settingsButton = addSpriteInSlot("MenuItem/settings.png", 3, 1);
    sellButton = addSpriteInSlot("MenuItem/sell_0.png", 1, 1);

    touchHandler.addHandler(sellButton, new SellAction(this));
    touchHandler.addHandler(moveButton, new MoveAction(this));
    touchHandler.addHandler(aboutButton, new AboutAction(this));
    touchHandler.addHandler(settingsButton, new SettingsDialogAction(this, activity));

    // The handler uses the same feature flag as the sprite, so it is never bound while
    // inviteButton is null.
    if(Feature.INVITE_A_FRIEND.enabled) {
      touchHandler.addHandler(inviteButton, new InviteRunnable(this));
    }
  }

  @Override
  protected int getPriority() {
    // Returns -2, compared with -1 for MainMenuLayer; PopupLayer decides what this ordering
    // affects.
    return -2;
  }
}
