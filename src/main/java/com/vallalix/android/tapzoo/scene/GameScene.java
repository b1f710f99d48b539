/*
 * Gameplay scene that builds the board, wave, overlay, map, HUD, tutorial and panel layers, then
 * holds references to them for the small runnables in this package. initScene must run before any
 * panel or tutorial accessor is used, because it creates those layers in a dependency order. A
 * shared scheduler tick, created in the constructor, processes cached animations until shutDown
 * removes it. The side panel, item panel and toolbar are opened and closed through Runnables and
 * GL tasks that call back into this scene.
 */
package com.vallalix.android.tapzoo.scene;

import android.content.Context;

import com.vallalix.android.tapzoo.BuildMenuLayer;
import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.GridOverlayLayer;
import com.vallalix.android.tapzoo.HudLayer;
import com.vallalix.android.tapzoo.MainMenuLayer;
import com.vallalix.android.tapzoo.MapLayer;
import com.vallalix.android.tapzoo.SecondaryMenuLayer;
import com.vallalix.android.tapzoo.WaveLayer;
import com.vallalix.android.tapzoo.ZoomLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.touch.PointerMode;
import com.vallalix.android.tapzoo.touch.ToolSelector;
import com.vallalix.android.tapzoo.ui.TutorialLayer;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * A CCScene that contains the gameplay.
 */
public class GameScene extends CCScene {

	public GameScene(ZooActivity activity, GameGrid gameGrid, PlayerState player,
			TimedBoost resources, ObservableFlags assetCache, StorePurchases billing,
			PointerMode sceneType) {
		super();
		this.activity = activity;
		this.gameGrid = gameGrid;
		this.player = player;
		this.resources = resources;
		this.assetCache = assetCache;
		this.billing = billing;
		this.sceneType = sceneType;
		
		// The callback is created once here, so shutDown can unschedule the same instance that
		// scheduleTick registered.
		tickCallback = new SchedulerTickCallback(this);
	}

	/**
	 * Package-visible so FetchNeighborTask can check shutdown and apply neighbor state through the
	 * activity.
	 */
	ZooActivity activity;
	private WaveLayer waveLayer;
	private GridOverlayLayer worldView;
	private GameGrid gameGrid;
	private ZoomLayer rootLayer;
	private PlayerState player;
	private TimedBoost resources;
	private ObservableFlags assetCache;
	private HudLayer actionLayer;
	private StorePurchases billing;
	private GameGridLayer boardLayer;
	private UpdateCallback tickCallback;
	private PointerMode sceneType;
	private BuildMenuLayer toolbar;
	/**
	 * Package-visible for CloseSidePanelRunnable, which closes it directly.
	 */
	MainMenuLayer sidePanel;
	private SecondaryMenuLayer itemPanel;
	/**
	 * Set by createSidePanel and shared with the toolbar and item panel, so createSidePanel has to
	 * run before either of them is built.
	 */
	private Runnable closePanelTask;

	private TutorialLayer tutorialLayer;

	private void initTutorialLayer() {
		tutorialLayer = new TutorialLayer();
	}

	private void scheduleTick() {
		// Fires every 0.064 seconds, unpaused, against this scene as the target.
		CCScheduler.sharedScheduler().schedule(tickCallback, this, 0.064f,
				false);
	}

	private void createToolSelector() {
		toolSelector = newToolSelector();
		// Applies the scene's starting pointer mode, for example NEIGHBOR when visiting another
		// zoo.
		toolSelector.applyAction(sceneType);

		rootLayer.addChild(toolSelector);
	}

	private void setupRootLayer() {
		rootLayer = new ZoomLayer();
		rootLayer.addChild(waveLayer);
		rootLayer.addChild(worldView);
		rootLayer.addChild(boardLayer);

		rootLayer.addChild(new MapLayer(gameGrid, player));

		// Each later map change calls refreshRoot again through this listener, and the call just
		// below sets the first size.
		gameGrid.addListener(new GameGridListener(this));
		refreshRoot();
	}

	final void refreshRoot() {
		// Content sizes come from the current map level's rectangles, and the zoom is reset to
		// match them.
		rootLayer.setContentSizes(gameGrid.getMapLevel().getRects());
		rootLayer.resetZoom();
	}

	private void createWaveLayer() {
		// The second argument is false only in neighbor mode.
		waveLayer = new WaveLayer(gameGrid, !isNeighborMode());
	}

	private boolean isNeighborMode() {
		return sceneType == PointerMode.NEIGHBOR;
	}

	private void createPanels() {
		// The side panel comes first because it creates closePanelTask, which the item panel and
		// toolbar take in their constructors.
		createSidePanel();
		createItemPanel();
		createToolbar();
	}

	private void createToolbar() {
		// The side panel's store action opens this toolbar; createToolbar depends on sidePanel
		// already existing.
		sidePanel.setStoreAction(new OpenToolbarRunnable(this));
		toolbar = new BuildMenuLayer(closePanelTask, activity, player, resources, boardLayer, toolSelector, billing);
		// Z order 102 draws the toolbar, like the item panel, above the side panel at 101.
		addChild(toolbar, 102);
	}

	private void createItemPanel() {
		itemPanel = new SecondaryMenuLayer(activity, toolSelector, closePanelTask, assetCache);
		addChild(itemPanel, 102);
	}

	public void replaceSelf() {
		CCDirector.sharedDirector().replaceScene(this);
	}

	public GameGridLayer getBoardLayer() {
		return boardLayer;
	}

	public HudLayer getActionLayer() {
		return actionLayer;
	}

	public ToolSelector getToolSelector() {
		return toolSelector;
	}

	private ToolSelector toolSelector;
	
	/**
	 * Show the loading splash.
	 */
	public void showLoadingSplash() {
		activity.getLoadingSplash().show();
	}

	/**
	 * Hide the loading splash.
	 */
	public void hideLoadingSplash() {
		activity.getLoadingSplash().hide();
	}

	/**
	 * Show the default splash.
	 */
	public void showDefaultSplash() {
		activity.getDefaultSplash().show();
	}

	/**
	 * Hide the default splash.
	 */
	public void hideDefaultSplash() {
		activity.getDefaultSplash().hide();
	}

	/**
	 * Get the tutorial layer.
	 */
	public TutorialLayer getTutorialLayer() {
		// The layer is created in initScene, so calling this before initScene throws.
		if(tutorialLayer == null) {
			throw new RuntimeException("Tutorial layer has not been initialized yet");
		}
		return tutorialLayer;
	}

	public void showNeighbor(Context context) {
		showLoadingSplash();
		Logger.d("lifecycle", "begin of showNeighbor at: " + System.currentTimeMillis());
		// Shows the loading splash, then posts ShowNeighborRunnable to the main thread, which
		// starts the background fetch.
		ZooActivity.runOnMain(new ShowNeighborRunnable(this, context));
	}

	public GameGrid getGameGrid() {
		return gameGrid;
	}

	/**
	 * Order matters: the board must exist before the root layer adds it, the root layer before the
	 * tool selector is created, and the tool selector before the panels, which receive it in their
	 * constructors.
	 */
	public void initScene() {
		createBoard();
		// The tick is scheduled right after the board is created.
		scheduleTick();

		createWaveLayer();

		worldView = new GridOverlayLayer(gameGrid.getMapLevel());

		// The wave layer and world view must already be built, because the root layer adds them
		// as children here.
		setupRootLayer();

		createActionLayer();
		// newToolSelector() reads rootLayer, so this must follow setupRootLayer().
		createToolSelector();
		// Preloads assets for the player's current level range and keeps listening for level-ups.
		startAssetPreload();
		
		// Created here because createPanels and the addChild call below both need it.
		initTutorialLayer();
		createPanels();

		addChild(rootLayer);
		addChild(actionLayer);
		// Z order 10 keeps the tutorial above the root and HUD layers, which are added at the
		// default order, and below the panels at 101 and 102.
		addChild(tutorialLayer, 10);
	}

	protected ToolSelector newToolSelector() {
		return new ToolSelector(activity, rootLayer);
	}

	public void createActionLayer() {
		actionLayer = newActionLayer();
		actionLayer.bindPlayer(player);
		// In neighbor mode the icon slot leads back to the player's own zoo instead.
		if (!isNeighborMode()) {
			actionLayer.setIconSlotAction(new OpenSidePanelRunnable(this));
		} else {
			actionLayer.bindSideIcon(activity);
		}
	}

	public void openSidePanelWithMultiTool() {
		toolSelector.applyAction(PointerMode.MULTI);
		openSidePanel();
	}

	public HudLayer newActionLayer() {
		return new HudLayer(activity, billing, assetCache, resources);
	}

	public void createBoard() {
		boardLayer = newBoardLayer();
		// Grid loading starts as soon as the board layer exists, before the other layers are
		// built.
		boardLayer.startLoadingGrid();
	}

	protected GameGridLayer newBoardLayer() {
		return new GameGridLayer(gameGrid);
	}

	public void rearrangeOverlays() {
		setScale(1);
		// Old splash children are removed by tag first, so repeated calls do not stack copies.
		removeAllChildrenByTag(SpriteTag.SPLASH_LAYER_TAG.ordinal(), true);

		// Each splash is detached from its current parent so it can be added to this scene.
		activity.getLoadingSplash().setParent(null);
		activity.getDefaultSplash().setParent(null);
		activity.getLandSplash().setParent(null);

		// Rising z orders put the land splash over the default splash and the default splash over
		// the loading splash, all above every other layer.
		addChild(activity.getLoadingSplash(), 1000, SpriteTag.SPLASH_LAYER_TAG.ordinal());
		addChild(activity.getDefaultSplash(), 1001, SpriteTag.SPLASH_LAYER_TAG.ordinal());
		addChild(activity.getLandSplash(), 1002, SpriteTag.SPLASH_LAYER_TAG.ordinal());
	}

	public void createSidePanel() {
		closePanelTask = newClosePanelTask();
		
		sidePanel = new MainMenuLayer(toolSelector, activity, player, resources, billing);

		// The side panel's other action is routed through GLTaskPostRunnable, which opens the item
		// panel by way of a GL task.
		sidePanel.setOtherAction(new GLTaskPostRunnable(this));
		addChild(sidePanel, 101);
	}

	protected Runnable newClosePanelTask() {
		return new CloseSidePanelRunnable(this);
	}

	/**
	 * Show the land splash.
	 */
	public void showLandSplash() {
		activity.getLandSplash().show();
	}

	/**
	 * Hide the land splash.
	 */
	public void hideLandSplash() {
		activity.getLandSplash().hide();
	}

	public void openSidePanel() {
		sidePanel.open();
	}

	public boolean isSidePanelOpen() {
		// Returns false before createPanels has run; the other isOpen checks work the same way.
		return sidePanel != null && sidePanel.isOpen();
	}

	public void runClosePanel() {
		closePanelTask.run();
	}

	public void openItemPanel() {
		itemPanel.open();
	}

	public void closeItemPanel() {
		itemPanel.close();
	}

	public boolean isItemPanelOpen() {
		return itemPanel != null && itemPanel.isOpen();
	}

	public void openToolbar() {
		toolbar.open();
	}

	public void closeToolbar() {
		toolbar.close();
	}

	public boolean isToolbarOpen() {
		return toolbar != null && toolbar.isOpen();
	}

	public MainMenuLayer getSidePanel() {
		return sidePanel;
	}

	public ZooActivity getActivity() {
		return activity;
	}

	public void startAssetPreload() {
		// Each call builds a new preloader and registers another level-up listener on the player.
		new AssetPreloader(player).start();
	}

	/**
	 * Closing also closes the toolbar and item panel; opening goes through openSidePanelWithMultiTool(),
	 * which switches the tool selector to MULTI mode.
	 */
	public void toggleSidePanel() {
		if (isSidePanelOpen()) {
			runClosePanel();
			closeToolbar();
			closeItemPanel();
		} else {
			openSidePanelWithMultiTool();
		}
	}

	public void shutDown() {
		// Unschedules the tick that scheduleTick registered, using the same callback instance.
		CCScheduler.sharedScheduler().unschedule(tickCallback, this);
	}
}
