/*
 * Base class for modal popup layers. The constructor builds a centered back panel, a close button
 * near its top-right corner and the subclass content from setup, then hides the layer. open shows
 * the layer and registers it as a touch delegate at the subclass priority; close hides it and
 * removes the delegate. Began and ended touches go to a TouchRouter that maps sprites to actions,
 * while move touches are consumed without effect.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.scene.SpriteTag;
import com.vallalix.android.tapzoo.util.ResourceManager;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public abstract class PopupLayer extends CCLayer {

  CCSprite backPanel;
  public CCSprite closeButton;
  public TouchRouter touchHandler;
  protected ZooActivity activity;

  public PopupLayer(ZooActivity activity) {
    this.activity = activity;
    touchHandler = new TouchRouter(this);
    // The back panel must exist before the close button and setup, because both place sprites from
    // its bounding box.
    backPanel = createBackPanel();
    addCloseButton();
    // setup runs from the base constructor, before any subclass field initializers or constructor
    // bodies.
    setup(activity);
    setVisible(false);
  }

  private CCSprite addSprite(String relativePath, float x, float y) {
    CCSprite sprite = ResourceManager.getInstance().createSprite(relativePath);
    sprite.setNameTag(SpriteTag.MENU_SPRITE.name() + " for " + relativePath);
    sprite.setScale(1.5f);
    sprite.setAnchorPoint(0.5f, 0.5f);
    sprite.setPosition(CGPoint.ccp(x, y));
    sprite.setRotation(270);
    addChild(sprite);
    return sprite;
  }

  protected CCSprite addSpriteInSlot(String relativePath, int column, int row) {
    CGRect rect = backPanel.getBoundingBox();
    // Spacing splits the panel into five columns and three rows with fixed padding. For example, a
    // 500 by 300 box gives spacing 110 and 120, so slot (0,0) lands at origin.x + 85 and origin.y
    // + 180. Higher rows sit lower on the panel.
    float xSpacing = rect.size.width / 5f + 10;
    float ySpacing = rect.size.height / 3f + 20;
    return addSprite(relativePath, rect.origin.x + xSpacing * column + xSpacing - 25, rect.origin.y +
        ySpacing * 2 - 60 - ySpacing * row);
  }

  protected abstract void setup(Context context);

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
    touchHandler.onTouchBegan(event);
    return true;
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
    touchHandler.onTouchEnded(event);
    return true;
  }

  @Override
  public boolean ccTouchesMoved(MotionEvent event) {
    return true;
  }

  public void close() {
    setVisible(false);
    CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
  }

  public boolean isOpen() {
    return getVisible();
  }

  public void open() {
    setVisible(true);
    // The true flag makes the layer swallow touches, so layers below do not receive them while the
    // popup is open.
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, getPriority(), true);
  }

  public Runnable createCloseAction() {
    // Each call returns a new task bound to this layer; subclasses can override it to change what
    // the close button does.
    return new CloseTask(this);
  }

  protected abstract int getPriority();

  protected void addCloseButton() {
    CGRect rect = backPanel.getBoundingBox();
    // Puts the cross 5 units left of the panel's right edge and 20 below its top.
    float x = rect.origin.x + rect.size.width - 5;
    float y = rect.origin.y + rect.size.height - 20;
    closeButton = addSprite("UIElements/cross.png", x, y);
    touchHandler.addHandler(closeButton, createCloseAction());
  }

  protected CCSprite createBackPanel() {
    CGSize size = CCDirector.sharedDirector().winSize();
    // The panel is centered horizontally and sits 10 units below the window's vertical centre.
    return addSprite("MenuItem/cs_backpanel_tapzoo.png", size.width / 2f, size.height / 2f - 10);
  }
}
