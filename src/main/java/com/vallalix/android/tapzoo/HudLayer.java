/*
 * Draws the top status bar (coin and star counts, XP text and bar, level) along with corner icons,
 * a pair of speaker toggles, a sliding message banner, an alert banner and a sale badge, and
 * routes taps on them. The constructor builds these in a fixed order, since the labels and the bar
 * position themselves from statusPanel and the sale badge needs openShopAction. Player data
 * arrives later through bindPlayer, after which onPlayerChanged queues LevelLabelUpdateTask so
 * refreshLabels runs with GL access. The sound flags call back through onChanged, and the currency
 * sale through SaleBadgeListener.
 */
package com.vallalix.android.tapzoo;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.ExperienceTable;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.HashMap;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class HudLayer extends CCLayer implements
        ChangeListener, Observer {

  /**
   * Every layout constant goes through scaled, so it is 1.5 times its literal; the int ones
   * truncate, e.g. goldLabelX = (int) 100.5 = 100 and levelLabelX = (int) 487.5 = 487.
   */
  static final float largeFontSize = scaled(9);
  static final float smallFontSize = scaled(11);
  static final float labelFontSize = scaled(13);
  static final int labelOffsetX = (int) scaled(-12);
  /**
   * Offsets below the panel's top-left position: titles at -18, coin and star counts at
   * goldLabelOffsetY -27, the level value row at -36.
   */
  static final int labelOffsetY = (int) scaled(-12);
  static final int labelRowOffsetY = (int) scaled(-24);
  static final int goldLabelOffsetY = (int) scaled(-18);
  static final int goldLabelX = (int) scaled(67);
  static final int gemsLabelX = (int) scaled(142);
  static final int levelLabelX = (int) scaled(325);
  static final int xpLabelX = (int) scaled(250);
  
  /**
   * The XP bar's background and fill share this origin, (307, -40) from the panel corner, and the
   * full bar is 135 by 9.
   */
  static final int progressBarX = (int) scaled(205);
  static final int progressBarY = (int) scaled(-27);
  static final int progressBarWidth = (int) scaled(90);
  static final int progressBarHeight = (int) scaled(6);
  static final int bannerWidth = (int) scaled(400);
  static final int bannerHeight = (int) scaled(40);

  PlayerState player;
  CCSprite starIcon;
  CCBitmapFontAtlas goldLabel;
  CCBitmapFontAtlas gemsLabel;
  CCBitmapFontAtlas xpLabel;
  CCBitmapFontAtlas levelTitleLabel;
  CCBitmapFontAtlas gradeTitleLabel;
  CCBitmapFontAtlas levelValueLabel;
  CCBitmapFontAtlas gradeValueLabel;
  CCColorLayer xpBar;
  CCSprite speakerOnSprite;
  CCSprite speakerOffSprite;
  CCColorLayer messageBanner;
  CCColorLayer alertBanner;
  CCBitmapFontAtlas messageLabel;
  CCBitmapFontAtlas alertLabel;
  public CCSprite testMenuIcon;
  public CCSprite saleBadge;
  protected Runnable iconSlotAction;
  /**
   * Level seen at the previous player change; onPlayerChanged compares against it to spot a
   * level-up.
   */
  private int lastLevel;
  CCSprite statusPanel;
  CCSprite iconSlot;
  private ZooActivity activity;
  private TimedBoost currencySale;
  public TouchRouter touchHandler;
  private CGSize screenSize;
  /**
   * Icon sprites keyed by resource path, made once in getCachedSprite and reused, so repeated
   * requests return the same sprite instance.
   */
  public HashMap<String, CCSprite> spriteCache;
  private Runnable openShopAction;
  final ObservableFlags soundSettings;

  protected AchievementHud achievementHud;

  public HudLayer(ZooActivity activity, StorePurchases iapModel,
      ObservableFlags soundSettings, TimedBoost currencySale) {
    this.activity = activity;
    this.currencySale = currencySale;
    // Created before the icon builders because createSpeakerIcons registers tap handlers on it
    // through addSideIcon.
    this.touchHandler = new TouchRouter(this);
    this.screenSize = CCDirector.sharedDirector().winSize();
    this.spriteCache = new HashMap<String, CCSprite>();
    createStatusPanel();
    createLabels();
    createStarIcon();
    createIconSlot();
    createTestMenuIcon();
    createSpeakerIcons();
    createMessageBanner();
    createAlertBanner();
    openShopAction = new UpgradeDialogAction(this, activity,
        currencySale, iapModel);
    touchHandler.addHandler(starIcon, openShopAction);
    touchHandler.addHandler(testMenuIcon, new TestMenuAction(this, activity));
    // Priority 1 with swallowing on: a touch this layer accepts in ccTouchesBegan does not reach
    // delegates after it.
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
        1, true);
    this.soundSettings = soundSettings;
    soundSettings.addListener(this);
    // Sets the speaker icons from the flags now; player is still null, so the player refresh waits
    // for bindPlayer.
    onChanged();
    CGPoint hintLoc = CGPoint.make(0,0);
    hintLoc.x += 2;
    // The panel is drawn at scale 0.75 with its top at height - 1, so texture height times 3/4 is
    // its on-screen height and this y lies 1 px below its lower edge.
    hintLoc.y = screenSize.height - statusPanel.getTextureRect().size.getHeight() * 3 / 4 - 2;
    achievementHud = new AchievementHud(activity, this, hintLoc);
    
    // The sale badge is placed 3 px right of and 70 px below the achievement HUD's anchor.
    CGPoint location = CGPoint.ccpAdd(hintLoc, CGPoint.make(3, -70));
    // Made after openShopAction is set, because createSaleBadge calls refreshSaleBadge, which may
    // bind that action to the badge.
    createSaleBadge(location);
    
    currencySale.addListener(new SaleBadgeListener(this));
  }
  
  /**
   * Shows the badge only while the sale is active and then binds the shop action to it; the
   * handler is removed before each add, so repeated notifications during one sale never add the
   * same pair twice in a row.
   */
  final void refreshSaleBadge() {
    saleBadge.setVisible(currencySale.isActive());
    if (currencySale.isActive()) {
      touchHandler.removeHandler(saleBadge, openShopAction);
      touchHandler.addHandler(saleBadge, openShopAction);
    } else {
      touchHandler.removeHandler(saleBadge, openShopAction);
    }
  }

  private void createLabels() {
    goldLabel = createCornerLabel(goldLabelX);
    addChild(goldLabel);
    
    gemsLabel = createCornerLabel(gemsLabelX);
    addChild(gemsLabel);
    
    xpLabel = createPositionedLabel(xpLabelX, labelOffsetX, smallFontSize);
    addChild(xpLabel);

    levelTitleLabel = createNamedLabel("Level", levelLabelX);
    addChild(levelTitleLabel);

    gradeTitleLabel = createNamedLabel("Grade", (int) scaled(353));

    levelValueLabel = createLabelRow(levelLabelX);
    addChild(levelValueLabel);

    gradeValueLabel = createLabelRow((int) scaled(353));
    addChild(gradeValueLabel);

    // The fill goes at z 3, above the grey background that createProgressBar has already added at
    // z 2.
    xpBar = createProgressBar();
    addChild(xpBar, 3);
  }

  private CCBitmapFontAtlas createLabelRow(int x) {
    return createPositionedLabel(x, labelRowOffsetY, smallFontSize);
  }

  private CCBitmapFontAtlas createPositionedLabel(int x, int y, float fontSize) {
    return createLabel(" ", x, y, fontSize);
  }

  private CCBitmapFontAtlas createNamedLabel(String txt, int x) {
    return createLabel(txt, x, labelOffsetY, labelFontSize);
  }

  private CCBitmapFontAtlas createLabel(String txt, int x, int y, float fontSize) {
    CCBitmapFontAtlas label = createFontAtlas(txt, "Arial", fontSize);
    // Positions are offsets from the panel corner, e.g. the coin label sits at the panel position
    // plus (100, -27).
    label.setPosition(CGPoint.ccpAdd(statusPanel.getPosition(), CGPoint.ccp(x, y)));
    label.setColor(ccColor3B.ccWHITE);
    return label;
  }

  /**
   * Both speaker sprites land on the same spot, screen width minus sprite width minus 52.5 across
   * and 3 below the top, and refreshSpeakerIcons shows one of them; the width is measured before
   * setScale(0.72f).
   */
  private void addSideIcon(CCSprite icon, boolean isEnabled) {
    icon.setAnchorPoint(0, 1);
    CGPoint iconPos = CGPoint.make(screenSize.width, screenSize.height);
    CGSize iconSize = icon.getBoundingBox().size;
    iconPos.x -= iconSize.getWidth() + scaled(35);
    iconPos.y -= scaled(2);
    icon.setPosition(iconPos);
    icon.setScale(0.72f);
    icon.setPosition(iconPos);
    addChild(icon);
    // The flag says which state the sprite stands for; SoundToggleRunnable requests the opposite,
    // so a tap on the on icon calls toggleSound(false).
    touchHandler.addHandler(icon, new SoundToggleRunnable(this, isEnabled));
  }

  private CCColorLayer createProgressBar() {
    CCColorLayer bg = CCColorLayer.node(ccColor4B.ccc4(49, 49, 49, 255),
        progressBarWidth, progressBarHeight);
    bg.setPosition(CGPoint.ccpAdd(statusPanel.getPosition(), CGPoint.ccp(
        progressBarX, progressBarY)));
    addChild(bg, 2);

    CCColorLayer xpBar = CCColorLayer.node(ccColor4B.ccc4(237, 203, 107, 255),
        scaled(0), progressBarHeight);
    xpBar.setPosition(CGPoint.ccpAdd(statusPanel.getPosition(), CGPoint
        .ccp(progressBarX, progressBarY)));
    return xpBar;
  }

  private void createStatusPanel() {
    statusPanel = ResourceManager.getInstance()
        .createSprite("UIElements/2x_statuspanel_new.png");
    statusPanel.setAnchorPoint(0, 1);
    CGPoint anchorPoint = CGPoint.ccp(0, screenSize.height - 1);
    statusPanel.setPosition(anchorPoint);
    statusPanel.setScale(0.75f);
    addChild(statusPanel);
  }

  private void createStarIcon() {
    starIcon = ResourceManager.getInstance().createSprite("UIElements/2x_star.png");
    starIcon.setAnchorPoint(0, 1);
    starIcon.setScale(0.75f);
    CGPoint iconPos = CGPoint.make(screenSize.width, screenSize.height);
    CGSize iconSize = starIcon.getBoundingBox().size;
    // With the top-left anchor, x = width minus the scaled width minus 2 puts the star 2 px from
    // the right edge.
    iconPos.x -= iconSize.getWidth() + 2;
    iconPos.y -= scaled(2);
    starIcon.setPosition(iconPos);
    addChild(starIcon);
  }
  
  private void createTestMenuIcon() {
    testMenuIcon = ResourceManager.getInstance().createSprite(
        "UIElements/2x_bottomrighticon1.png");
    testMenuIcon.setAnchorPoint(0, 1);
    testMenuIcon.setScale(0.75f);
    CGPoint iconPos = CGPoint.make(screenSize.width, screenSize.height);
    CGSize iconSize = testMenuIcon.getBoundingBox().size;
    iconPos.x -= iconSize.getWidth() + scaled(100);
    iconPos.y -= scaled(2);
    testMenuIcon.setPosition(iconPos);
    testMenuIcon.setVisible(GameConfig.debugMode);
    addChild(testMenuIcon);
  }

  private void createIconSlot() {
    iconSlot = ResourceManager.getInstance().createSprite(
        "UIElements/2x_bottomrighticon1.png");
    iconSlot.setScale(0.75f);
    iconSlot.setAnchorPoint(0, 1);
    // With the top-left anchor, setting y to the sprite's own height puts its bottom at 0, flush
    // in the bottom-right corner.
    CGPoint iconPos = CGPoint.make(screenSize.width, 0);
    CGSize iconSize = iconSlot.getBoundingBox().size;
    iconPos.x -= iconSize.getWidth();
    iconPos.y += iconSize.getHeight();
    iconSlot.setPosition(iconPos);
    addChild(iconSlot);
  }

  private void createMessageBanner() {
    messageBanner = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255), bannerWidth, bannerHeight);
    messageBanner.setAnchorPoint(0, 0);
    // Starts one banner height below the screen; ToastAnimationTask slides it up to y = 0 and
    // back.
    messageBanner.setPosition(0, -bannerHeight);
    messageLabel = createFontAtlas(" ", "Arial", smallFontSize);
    messageLabel.setAnchorPoint(0.5f, 0.5f);
    messageLabel.setPosition(CGPoint.ccp(bannerWidth / 2, bannerHeight / 2));
    messageLabel.setColor(ccColor3B.ccWHITE);
    messageBanner.addChild(messageLabel);
    addChild(messageBanner);
  }

  private void createAlertBanner() {
    alertBanner = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255), bannerWidth, bannerHeight);
    alertBanner.setAnchorPoint(0, 0);
    alertBanner.setPosition(0, 0);
    alertBanner.setVisible(false);
    alertLabel = createFontAtlas(" ", "Arial", smallFontSize);
    alertLabel.setAnchorPoint(0.5f, 0.5f);
    alertLabel.setPosition(CGPoint.ccp(bannerWidth / 2, bannerHeight / 2));
    alertLabel.setColor(ccColor3B.ccWHITE);
    alertBanner.addChild(alertLabel);
    addChild(alertBanner);
  }

  private void createSpeakerIcons() {
    speakerOnSprite = ResourceManager.getInstance().createSprite(
        "UIElements/2x_speaker_on_resized.png");
    speakerOffSprite = ResourceManager.getInstance().createSprite(
        "UIElements/2x_speaker_on_resized-off.png");
    addSideIcon(speakerOnSprite, true);
    addSideIcon(speakerOffSprite, false);
  }

  private void refreshSpeakerIcons() {
    boolean isOff = !soundSettings.isPlayMusic();
    speakerOffSprite.setVisible(isOff);
    speakerOnSprite.setVisible(!isOff);
  }

  public static float scaled(float f) {
    return 1.5f * f;
  }

  private CCBitmapFontAtlas createCornerLabel(int x) {
    return createPositionedLabel(x, goldLabelOffsetY, smallFontSize);
  }

  private void setGemsText(String amt) {
    gemsLabel.setString(amt);
  }

  private void createSaleBadge(CGPoint anchorPoint) {
    saleBadge = ResourceManager.getInstance().createSprite("UIElements/40x40_sale-badge.png");
    saleBadge.setAnchorPoint(0, 1);
    saleBadge.setPosition(anchorPoint);
    saleBadge.setScale(1.4f);
    refreshSaleBadge();
    addChild(saleBadge);
  }
  
  /**
   * Fill width is progressBarWidth times f, e.g. f = 0.25 gives 33.75 of 135.
   */
  private void setProgress(float f) {
    xpBar.changeWidth(progressBarWidth * f);
  }

  /**
   * Rewrites coins, stars, XP text, XP bar and level; the level comes from the queued task and is
   * not re-read from the player.
   */
  void refreshLabels(int level) {
    // Coins at or above 100,000,000 rebuild the gold label with largeFontSize (13.5), and lower
    // counts with smallFontSize (16.5); the text is set afterwards, since the rebuild leaves it
    // blank.
    if (player.getCoins() >= 100000000) {
      setGoldFontScale(largeFontSize);
    } else {
      setGoldFontScale(smallFontSize);
    }
    setGoldText(NumberFormatter.format(player.getCoins()));
    setGemsText(NumberFormatter.format(player.getStars()));
    long xp = player.getExperience();
    if (xp >= ExperienceTable.getInstance().getMaxExperience()) {
      setXpText(NumberFormatter.format(xp) + "/MAX");
      setProgress(1);
    } else {
      long maxXp = player.getExperienceForNextLevel();
      setXpText(NumberFormatter.format(xp) + "/" + NumberFormatter.format(maxXp));
      // The float cast avoids long division, which would give 0 until the level is reached; xp 50
      // of 200 gives 0.25.
      setProgress((float) xp / maxXp);
    }
    setLevelValue(NumberFormatter.format(level));
  }

  private void showDialogDelayed(int level) {
    // At level 2 the dialog appears after a three second pause.
    new Handler(Looper.getMainLooper()).postDelayed(
        new InfoDialogAction(this, activity), level == 2 ? 3000 : 0);
  }

  public CCSprite getStarIcon() {
    return starIcon;
  }

  CCBitmapFontAtlas createFontAtlas(String label, String fontName,
      float fontSize) {
    return CCBitmapFontAtlas.bitmapFontAtlas(label, "arial16.fnt");
  }

  /**
   * Seeds lastLevel before observing, so binding itself is not taken as a level change, then
   * refreshes the labels once.
   */
  public void bindPlayer(PlayerState newPlayer) {
    player = newPlayer;
    lastLevel = newPlayer.getLevel();
    newPlayer.addObserver(this);
    onPlayerChanged();
  }

  boolean isTouchOnPanel(MotionEvent event) {
    CGPoint pt = convertTouchToNodeSpace(event);
    return containsPoint(pt.x, pt.y);
  }

  public void hideAlertBanner() {
    alertBanner.setVisible(false);
  }

  /**
   * A level change while the player is enabled records the new level and schedules the level-up
   * dialog; while disabled, lastLevel stays behind, so the dialog follows the next enabled change.
   */
  public void onPlayerChanged() {
    int level = player.getLevel();
    if (lastLevel != level && player.isEnabled()) {
      lastLevel = level;
      if (player.isEnabled()) {
        showDialogDelayed(level);
      }
    }
    // Labels refresh on every call, whether or not the level changed, through a GL task.
    ZooActivity.performGlTask(new LevelLabelUpdateTask(this, level));
  }

  @Override
  public void onChanged() {
    refreshSpeakerIcons();
    if (player != null) {
      onPlayerChanged();
    }
  }

  public void disableTouches() {
    CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
  }

  public void enableTouches() {
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 1, true);
  }

  protected void returnToMap() {
    activity.resetGame();
  }
  
  public void hideAchievementHud() {
    achievementHud.hide();
  }

  public TouchRouter getTouchHandler() {
    return touchHandler;
  }

  public void bindSideIcon(ZooActivity activity) {
    touchHandler.removeHandler(iconSlot, iconSlotAction);
    touchHandler.addHandler(iconSlot, new ReturnToMapRunnable(this));
  }

  /**
   * Posted through postToMain, where MusicToggleAction writes the flag.
   */
  public void toggleSound(boolean isOn) {
    activity.postToMain(new MusicToggleAction(this, activity, isOn));
  }

  public void setIconSlotAction(Runnable action) {
    this.iconSlotAction = action;
    touchHandler.addHandler(iconSlot, iconSlotAction);
  }

  public void setGoldText(String value) {
    goldLabel.setString(value);
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
    if (!isTouchOnPanel(event)) {
      return touchHandler.onTouchBegan(event);
    } else {
      return true;
    }
  }

  @Override
  public boolean ccTouchesCancelled(MotionEvent event) {
    if (!isTouchOnPanel(event)) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
    if (!isTouchOnPanel(event)) {
      return touchHandler.onTouchEnded(event);
    } else {
      return true;
    }
  }

  @Override
  public boolean ccTouchesMoved(MotionEvent event) {
    if (!isTouchOnPanel(event)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Swaps in a fresh label at the gold position with text " ", so callers must set the text
   * afterwards, as refreshLabels does.
   */
  public void setGoldFontScale(float scale) {
    removeChild(goldLabel, false);
    goldLabel = createPositionedLabel(goldLabelX, goldLabelOffsetY, scale);
    addChild(goldLabel);
  }

  public void setXpText(String text) {
    xpLabel.setString(text);
  }

  public boolean containsPoint(float x, float y) {
    return statusPanel.getBoundingBox().contains(x, y);
  }

  public void setLevelValue(String level) {
    levelValueLabel.setString(level);
  }

  public void showAlert(String text) {
    alertLabel.setString(text);
    alertBanner.setVisible(true);
  }

  public void showMessage(String text) {
    GLResourceHelper.sharedHelper().perform(new ToastAnimationTask(this, text));
  }

  public CCSprite setSideIcon(String resource) {
    // Clears the slot, then reuses the cached sprite and overrides its scale and position to 1.3
    // and (50, 55) on every call.
    iconSlot.removeAllChildren(true);
    final CCSprite icon = getCachedSprite(resource);
    icon.setScale(1.3f);
    CGPoint pos = CGPoint.make(50, 55);
    icon.setPosition(pos);
    iconSlot.addChild(icon);
    return icon;
  }

  /**
   * The first request for a path creates the sprite at scale 0.6, centred 3 px above the middle of
   * iconSlot, and caches it; later requests return it as it now stands, including any changes
   * setSideIcon made.
   */
  public CCSprite getCachedSprite(String resource) {
    CCSprite icon;
    icon = spriteCache.get(resource);
    if (icon == null) {
      icon = ResourceManager.getInstance().createSprite(resource);
      icon.setScale(0.6f);
      icon.setAnchorPoint(0.5f, 0.5f);
      CGRect bounds = iconSlot.getBoundingBox();
      icon.setPosition(bounds.size.getWidth() / 2, bounds.size.getHeight()
          / 2 + 3);
      spriteCache.put(resource, icon);
    }
    return icon;
  }

}
