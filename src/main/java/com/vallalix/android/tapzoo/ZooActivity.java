/*
 * Main activity that owns the game's models, scene and platform hookups and drives startup, reset
 * and shutdown. onCreate sets up the database and flags, music, window and director in that order,
 * then posts the load; startSetup, beginLoad and finishLoading build the player, grid, sale and
 * achievements from the loaded game state and start the grid load on the GL thread. The scene
 * starts only when both ready (set by onGridLoaded) and started (set by startGameScene) are true,
 * so whichever of those calls comes last runs it. Notification intents that arrive before then are
 * kept in deferredIntent and handled once the scene has started.
 */
package com.vallalix.android.tapzoo;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fortumo.android.Fortumo;
import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.automation.HeyzapHelper;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.database.DatabaseTable;
import com.vallalix.android.tapzoo.database.DbWriteQueue;
import com.vallalix.android.tapzoo.download.AsyncImageLoader;
import com.vallalix.android.tapzoo.touch.PointerMode;
import com.vallalix.android.tapzoo.touch.ToolSelector;
import com.vallalix.android.tapzoo.iap.PurchaseManager;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.iap.amazon.AmazonIapStore;
import com.vallalix.android.tapzoo.util.AppContextHolder;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.BreedingSlotManager;
import com.vallalix.android.tapzoo.model.CrossbreedSlotCostTable;
import com.vallalix.android.tapzoo.model.GameController;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.AlarmAction;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.scene.GameScene;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.KeyAwareAlertBuilder;
import com.vallalix.android.tapzoo.ui.NurseryDialog;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectCore;

import java.io.File;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.nodes.CCTextureCache;

/**
 * This is the entry point for our whole game
 */
public class ZooActivity extends FortumoActivity {

    /**
     * Created in createGlView and handed to the director in configureDirector, which is why
     * configureWindow runs before configureDirector in onCreate.
     */
    private CCGLSurfaceView glSurfaceView;
    @Override
    protected double getCreditsMultiplier() {
      PlayerState player = getPlayer();
      // Scales credits by how far the current gold-to-coin ratio has moved from the level-0 ratio;
      // a current ratio of 12 over a level-0 ratio of 10 gives 1.2, and the cast keeps the
      // division from truncating.
      return ((double) player.getGoldToCoinRatio()) / player.getGoldToCoinRatioForLevel(0);
    }

    @Override
    public PlayerState getCreditAccount() {
        // Goes through the game controller, not the player field, so it reflects whatever player
        // the controller holds.
        return getGameController().getPlayer();
    }

    /**
     * Set in onCreate; createSpecialDialog reads it instead of this.
     */
    public static ZooActivity instance;
    public GameController gameController;
    public ObservableFlags flags;
    protected GameScene gameScene;
    protected GameGrid gameGrid;
    protected PlayerState player;
    TimedBoost currencySale;
    public StorePurchases storePurchases;
    protected MusicPlayer musicPlayer;
    /**
     * Holds this text until onCreate reads the package's real version name.
     */
    public static String versionName = "unitialized";
    protected GameStateLoader gameStateLoader = new GameStateLoader(this);
    private SplashLayer loadingSplash;
    private SplashLayer defaultSplash;
    private SplashLayer landSplash;
    AlertMessage alertMessage = new AlertMessage();
    protected static boolean fortumoSupported;
    private ScreenStateReceiver screenStateReceiver;
    DatabaseHelper databaseHelper;

    private SDcardMonitor sdCardMonitor = new SDcardMonitor(this);

    /**
     * Set by onGridLoaded; handleIntent acts on intents only once it is true and otherwise defers
     * them.
     */
    boolean ready;
    boolean activityVisible;
    /**
     * True from startSetup until finishLoading; while true, onResume leaves server time and
     * intents to the loading path.
     */
    private boolean waitingForLoad;
    private boolean started;
    /**
     * Reflects the previous session: restoreFlags reads it from the stored flags before clearing
     * the stored value.
     */
    protected boolean cleanShutdown;
    NurseryDialog nurseryDialog;
    private AchievementManager achievements;
    private boolean shutdown;
    /**
     * Intent that arrived before the grid was ready; onSceneStarted handles it once the scene is
     * running.
     */
    private Intent deferredIntent;

    public ZooActivity() {
        super();
        // The context is registered at construction, before onCreate, so code run during setup can
        // already reach it.
        AppContextHolder.setContext(this);
    }
    private void runDelayedTask(ActivityTask task, int delayMs) {
        // runs something after the specified delay
        Handler handler = new Handler(Looper.getMainLooper());
        // The handler is bound to the main looper, so the task runs on the UI thread whatever
        // thread schedules it.
        handler.postDelayed(task, delayMs);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, delayMs);
    }

    public static void performGlTask(GLResourceHelper.GLResourceTask task) {
        GLResourceHelper.sharedHelper().perform(task);
    }

    final void scheduleLtoAlarms() {
        // schedule an LTO warning for each of the offer animals
        for (AnimalType type : AnimalTypeCatalog.getInstance()
            .getOfferAnimals()) {
          // One expiry alarm is scheduled per animal the catalog lists as an offer.
          DelayedNotificationAlarm.scheduleLtoExpiringAlarm(this, type);
        }
    }

    private void restoreFlags() {
        // Reads whether the last session ended through onDestroy, which is the only place the flag
        // is set to true.
        cleanShutdown = flags.isCleanShutdown();
        if (!cleanShutdown) {
            AnalyticsTracker.getInstance().logUncleanShutdown();
        }
        // Stored as false for the running session, so a crash before onDestroy leaves it false and
        // the next launch logs an unclean shutdown.
        flags.setCleanShutdown(false);
    }

    final void installCrashHandler() {
        // Installed on the calling thread only; called from onCreate, that is the main thread.
        Thread.currentThread().setUncaughtExceptionHandler(new CrashHandler(this));
    }

    private void warnIfLowMemory () {
        if (isLowMemory()) {
            Logger.d("lifecycle", "Informing user of low memory");
            Toast.makeText(this, "Your device is low on memory and you may experience instability", Toast.LENGTH_LONG)
                .show();
        }
    }

    private boolean isLowMemory() {
        ActivityManager manager =
            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // The system-wide low-memory state reported by the activity manager, not this app's own
        // usage.
        return info.lowMemory;
    }

    final void startSetup() {
        waitingForLoad = true;
        // Touch events are turned off while the splash is up, so input cannot reach a scene that
        // is not ready.
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
        showDefaultSplash();
        // Setup is started half a second later, after the splash has been shown.
        runDelayedTask(new SetupTask(this, this), 500);
    }

    final void startIntroRemoval() {
        runDelayedTask(new IntroRemovalTask(this, this), 3000);
    }

    private boolean hasServerState() {
        return gameStateLoader.getGameState() != null;
    }

    final void runAlertIfPresent() {
        if (alertMessage.isPresent()) {
            // Only posts the alert task when a server message was stored by setupModels.
            postToMain(new DeferredTask(this, this));
        }
    }

    public static boolean isFortumoSupported() {
        return fortumoSupported;
    }

    final void fetchServerTime() {
        Logger.d("lifecycle", "trying to load time from server");
        new TimeFetchTask(this).execute();
    }

    private void showExitDialog () {
        AlertDialog.Builder builder = new KeyAwareAlertBuilder(this);
        builder.setMessage("Do you want to exit Tappily Ever After?")
            .setPositiveButton(android.R.string.yes, new ExitDialogListener(this))
            .setNegativeButton(android.R.string.no, new DismissListener(this))
            .show();
    }

    private void clearGameBindings() {
        // Unhooks the current action layer from the old player and flags; it must run while the
        // old player and scene are still in place, before resetGame or applyGameState replace
        // them.
        player.removeObserver(getActionLayer());
        flags.removeListener(getActionLayer());
        CCActionManager.sharedManager().removeAllActions();
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
    }

    private void setupCurrencySale(GameState gameState) {
        // With server state the sale is rebuilt from the server, whose end time is in seconds;
        // 1,000 s becomes 1,000,000 ms for TimedBoost.
        if (hasServerState()) {
            currencySale = new TimedBoost(gameState.iapSale(),
                    gameState.iapSaleEndTS() * 1000L);
        } else if (currencySale == null) {
            // Without server state an existing sale is kept, and only when none exists is a zero
            // sale created so later code never sees null.
            currencySale = new TimedBoost(0, 0L);
            Logger.warning("lifecycle", "Warning: setting up for no currency sale. This is a bug outside of testing.");
        }
    }

    public static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
    protected GameScene createScene(GameGrid gameGrid, PlayerState player, TimedBoost currencySale, PointerMode sceneType) {
        // All touch delegates are removed first, so handlers from the previous scene stop getting
        // touches.
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        return new GameScene(this, gameGrid, player, currencySale, flags, storePurchases, sceneType);
    }

    /**
     * The stored clock offset is restored before the wall clock restarts at the server time in
     * milliseconds.
     */
    protected void startClock(long startTime) {
        databaseHelper.restoreClock();
        WallClock.getInstance().start(startTime);
    }

    public void postToMain(ActivityTask task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    protected void replaceScene(GameScene scene) {
        Logger.d("lifecycle", "replacing zooView");
        if (gameScene != null) {
            // The old scene is shut down before the field is overwritten, otherwise it would be
            // left running with no reference to it.
            gameScene.shutDown();
        }
        gameScene = scene;
        gameScene.rearrangeOverlays();
        gameScene.initScene();
        getGameScene()
                .getBoardLayer()
                .runWhenReady(new StructureLoadedTask(this, this));
    }

    protected void handleUncaught(Throwable e) {
        Logger.error("uncaught exception", ":", e);
        // A crash report is sent to the server in every build; only outside release mode is the
        // error also logged and the process exited.
        createServer().sendCrashReport("uncaught exception", e);
        if (!GameConfig.releaseMode) {
            Logger.error("Tappily Ever After", "Uncaught exception", e);
            System.exit(1);
            Logger.severe("Tappily Ever After", "Uncaught exception",
                    new RuntimeException("Should have exited!"));
        }
    }

    protected void initTapjoy () {
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
                "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
        TapjoyConnectCore.init(getApplicationContext());
    }

    protected void initHeyzap() {
        HeyzapHelper.initHeyzap(this);
    }


    public void beginLoad() {
        initHeyzap();
        // The previous session's clean-shutdown flag is passed to the loader, and the intro splash
        // task is what it runs next.
        gameStateLoader.loadGameState(new IntroSplashTask(this, this), cleanShutdown);
    }

    public void finishLoading() {
        // Clearing this lets later onResume calls fetch server time and handle intents themselves.
        waitingForLoad = false;
        // Models must exist before purchases start and before the grid is built on the GL thread,
        // which onGridLoaded reports back.
        setupModels();
        startPurchases();
        performGlTask(new GridLoadTask(this));
    }
    
    void startGameScene() {
        hideDefaultSplash();
        showLoadingSplash();
        // Marks the intro side as done; startIfReady starts the scene only if the grid has also
        // loaded.
        started = true;
        startIfReady();
    }
    
    void startIfReady() {
        // Both ready and started must be true; when only one is set, this does nothing and the
        // other path calls it again later.
        if (isRunning()) {
            replaceSelf();
            onSceneStarted();
        }
    }
    
    void onSceneStarted() {
        // The daily streak is updated as soon as the scene runs, and post-layout work waits until
        // the board layer is ready.
        player.updateDailyStreak();
        getGameScene()
            .getBoardLayer()
            .runWhenReady(new PostLayoutTask(this, this));

        if (deferredIntent != null) {
            // Now that ready is true, handleIntent acts on the stored intent instead of deferring
            // it again.
            handleIntent(deferredIntent);
        }
    }
    
    /**
     * Called from GridLoadTask once the board is built; the scene starts when the intro is also
     * done.
     */
    void onGridLoaded() {
        ready = true;
        startIfReady();
    }

    void onIntroFinished() {
        // The alert and the offer-expiry alarms are both handled only after the intro has
        // finished.
        runAlertIfPresent();
        scheduleLtoAlarms();
    }

    void pauseScene() {
        getGameScene().onExit();
    }

    void resumeScene() {
        getGameScene().onEnter();
    }

    /**
     * The GL surface was created again: textures are reloaded from the assets.
     */
    void reloadResources() {
        CCTextureCache.sharedTextureCache().reloadTextures();
    }

    void replaceSelf() {
        Logger.d("lifecycle", "running switching scenes");
        getGameScene().replaceSelf();
    }
    
    public void setupDatabase() {
        Logger.d("lifecycle", "setting up database");
        // Order matters: the helper is created, the write queue resumed and tables enabled before
        // the flags, which are read from the database.
        databaseHelper = DatabaseHelper.getInstance(getApplicationContext());
        DbWriteQueue.getInstance().resume();
        DatabaseTable.enable();
        flags = createObservableFlags();

        if (GameConfig.debugMode) {
            // Debug builds store music as off in the flags.
            flags.setPlayMusic(false);
        }
    }

    ObservableFlags createObservableFlags() {
        return databaseHelper.createSettings();
    }

    public void setupModels() {
        Logger.d("lifecycle", "setting up models");
        GameState gameState = gameStateLoader.getGameState();
        if (hasServerState()) {
            Logger.d("lifecycle", "game loaded from server");
            // The clock is started only with server state, using server seconds turned into
            // milliseconds; without it the clock is left as it was.
            startClock(gameState.getServerTimeInSecs() * 1000L);
        }

        // Player and grid are built before the achievements, which take both.
        setupPlayer(gameState);
        setupGrid();
        setupCurrencySale(gameState);
        achievements = createAchievements();
        if (hasServerState()) {
            alertMessage = new AlertMessage(
                    gameState.getServerMessageForUser(),
                    gameState.getAlertTwoButtonURLMessage(),
                    gameState.getAlertTwoButtonURLTitle(),
                    gameState.getAlertTwoButtonURLURL());
        }
        // After this hasServerState is false, so later calls such as resetGame rebuild from the
        // database, keep the current sale and skip the server samples.
        gameStateLoader.clearGameState();
    }

    protected AchievementManager createAchievements() {
        return new AchievementManager(gameGrid, player);
    }

    public StorePurchases getPurchases() {
        return storePurchases;
    }

    protected void handleIntent(Intent intent) {
        if (intent == null) {
            Logger.d("lifecycle", "No notification intent to handle");
        } else {
            String intentAction = intent.getAction();
            Logger.d("lifecycle", "Notified with action: " + intentAction);
            Logger.d("lifecycle", "Notified with intent: " + intent.toString());
            // If the intent passes in any extras, load the appropriate dialog.
            if (isReady()) {
                // The action is matched against each of the three alarm actions in turn; an action
                // matching none opens nothing.
                if (AlarmAction.BREEDING_FINISHED_ACTION.getName().equals(intentAction)) {
                    Logger.d("lifecycle", "Attempting to open Nursery Dialog");
                    createNurseryDialog().run();
                }
                if (AlarmAction.CROSSBREEDING_FINISHED_ACTION.getName().equals(intentAction)) {
                    Logger.d("lifecycle", "Attempting to open Crossbreeding Dialog");
                    // The nest index comes from the intent extra and falls back to 0 when it is
                    // missing.
                    createSpecialDialog(intent.getIntExtra("NEST_INDEX", 0)).run();
                }
              if (AlarmAction.LTO_EXPIRING_ACTION.getName().equals(
                  intentAction)) {
                Logger.d("lifecycle", "Attempting to open LTO Dialog");
                // get the animal type from the extra
                String animalName = intent.getStringExtra("animalName");
                // The animal type is looked up by the name passed in the intent extra, and the
                // dialog task is posted to the main thread.
                AnimalType type = AnimalTypeCatalog.getInstance()
                    .findByName(animalName);
                // Show the LTO dialog for that animal
                postToMain(new LimitedTimeOfferTask(this, this, type));
              }
            }
            else {
                Logger.d("lifecycle", "Rescheduling handle notification events");
                // The intent is kept for onSceneStarted, which calls this again once the grid is
                // ready.
                deferredIntent = intent;
            }
            // Clear the intent so it is not handled again.
            setIntent(null);
        }
    }

    protected void setupPlayer(GameState gameState) {
        player = createPlayer();
        // Breeding slots and the crossbreed cost table come from the database before offer samples
        // are applied.
        player.setBreedingSlotManager(createBreedingSlots());
        player.setCrossbreedSlotCostTable(createSlotCostTable());
        if (hasServerState()) {
            // Offer coin and star samples come only from server state.
            player.updateSamples(gameState.getOfferCoins(), gameState.getOfferStars());
        }
    }

    public GameController getGameController() {
        return gameController;
    }

    public MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    public SplashLayer getLoadingSplash() {
        return loadingSplash;
    }

    public SplashLayer getDefaultSplash() {
        return defaultSplash;
    }

    public SplashLayer getLandSplash() {
        return landSplash;
    }

    public TimedBoost getCurrencySale() {
        return currencySale;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isRunning() {
        // Both the grid load and the intro must have finished for the game to count as running.
        return ready && started;
    }

    public DialogRunnable createNurseryDialog() {
        return new GameDialogTask(this, this);
    }

    protected TapZooServer createServer() {
        return new TapZooServer();
    }
    public void checkInHeyzap() {
        HeyzapHelper.checkInHeyzap(this);
    }
    protected void startBackgroundSetup() {
        new BackgroundSetupTask(this).execute();
    }
    protected void detectFortumo() {
        // Support is false when the config flag is off, when there is no telephony service, or
        // when the SIM country code is us; otherwise the operator check decides.
        if (!GameConfig.soundEnabled) {
            fortumoSupported = false;
        } else {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                fortumoSupported = false;
            } else if ("us".equals(manager.getSimCountryIso())) {
                fortumoSupported = false;
            } else {
                fortumoSupported = Fortumo.isSupportedOperator(this);
            }
        }
    }

    public void setupZooView() {
        // Three splash layers are built with their own wallpapers and third arguments; only the
        // loading one gets a second text image.
        loadingSplash = new SplashLayer("Wallpapers/loadingWallpaper.png", "Wallpapers/connectingServerText.png", 998);
        defaultSplash = new SplashLayer("Wallpapers/Default.png", null, 999);
        landSplash = new SplashLayer("Wallpapers/loading_new_land.png", null, 1000);
        Logger.d("lifecycle", "setting up a new zooView");
        // The scene is created in multi-pointer mode and made the running scene straight away.
        gameScene = createScene(gameGrid, player, currencySale, PointerMode.MULTI);
        getGameScene().rearrangeOverlays();
        getGameScene().replaceSelf();
    }

    protected void configureDirector() {
        // attach director
        CCDirector.sharedDirector().attachInView(glSurfaceView);
        CCDirector.sharedDirector().setDeviceOrientation(2);
        // A 1/60 s interval aims for 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1f / 60f);
        CCDirector.sharedDirector().setClearColor(0f, 0.741f, 0.961f, 1f);
        // The frame-rate display is shown only in debug builds.
        CCDirector.sharedDirector().setDisplayFPS(
                GameConfig.isDebugBuild());
        // start with an empty scene
        if (CCDirector.sharedDirector().getRunningScene() != null) {
            // If the shared director already has a scene, it is replaced; runWithScene is used
            // only when none is running.
            CCDirector.sharedDirector().replaceScene(CCScene.node());
        } else {
            CCDirector.sharedDirector().runWithScene(CCScene.node());
        }
    }

    public GameController createGameController() {
        GameController gameController = new GameController();
        // The controller is attached to this activity before it is returned.
        gameController.attach(this);
        return gameController;
    }

    public void startPurchases() {
        storePurchases = createPurchases();
        // Started here and again in every onResume; onPause stops it.
        storePurchases.start();
    }

    protected StorePurchases createPurchases() {
    	// The store implementation is chosen by GameConfig.soundEnabled.
    	return GameConfig.soundEnabled ? new PurchaseManager(this) : new AmazonIapStore(this);
    }
    protected void setupMusic() {
        // Created once per activity; it is given the flags, so setupDatabase must have run first.
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer(getApplicationContext());
            musicPlayer.setFlags(flags);
        }
    }

    protected CrossbreedSlotCostTable createSlotCostTable() {
        return databaseHelper.createCrossbreedingSlots();
    }

    BreedingSlotManager createBreedingSlots() {
        return databaseHelper.createBreedingSlots();
    }

    PlayerState createPlayer() {
        PlayerState player = databaseHelper.createState();
        Observer currencyCheck = new CurrencyCheck(this, player);
        // The check runs once at once for the player's current state, then again on each change as
        // an observer.
        currencyCheck.onChanged();
        player.addObserver(currencyCheck);
        return player;
    }

    void setupGrid() {
        gameGrid = createGameGrid();
        // Touches on the grid are handled by a touch handler bound to this activity.
        gameGrid.addListener(new ZooTouchHandler(this));
    }

    protected GameGrid createGameGrid() {
        return databaseHelper.buildSaveState();
    }

    protected void configureWindow() {
        // The window feature must be requested before createGlView calls setContentView, as
        // Android requires, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        createGlView();
        // Landscape is set here and again in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void createGlView() {
        this.glSurfaceView = new CCGLSurfaceView(this);
        setContentView(glSurfaceView);
        // The reload task is handed to the GL resource helper, which performs it on the GL side.
        GLResourceHelper.sharedHelper().perform(new ActivityReloadTask(this));
    }

    public GameGridLayer getBoardLayer(){
        return getGameScene().getBoardLayer();
    }

    public HudLayer getActionLayer(){
        return getGameScene().getActionLayer();
    }

    public AchievementManager getAchievements() {
        return achievements;
    }

    public ToolSelector getToolSelector(){
        return getGameScene().getToolSelector();
    }

    public void showLoadingSplash() {
        getGameScene().showLoadingSplash();
    }

    public void hideLoadingSplash() {
        getGameScene().hideLoadingSplash();
    }

    public void showDefaultSplash() {
        getGameScene().showDefaultSplash();
    }

    public void hideDefaultSplash() {
        getGameScene().hideDefaultSplash();
    }

    public void resetGame() {
        // Order matters: tasks stop and old bindings are cleared while the old player and scene
        // still exist, then models are rebuilt from the database because the server state is
        // already cleared.
        getGameScene().showLoadingSplash();
        gameController.stopTasks();
        clearGameBindings();
        setupModels();
        // replaceScene shuts down the old scene before the new controller is created.
        replaceScene(createScene(gameGrid, player, currencySale, PointerMode.MULTI));
        gameController = createGameController();
        gameScene
                .getBoardLayer()
                .runWhenReady(new ResetGameTask(this, this));
        getGameScene().replaceSelf();
    }

    public GameScene getGameScene() {
        return gameScene;
    }

    /**
     * Does nothing when GameConfig.neighborsEnabled is false. Pending writes are flushed before the
     * state is swapped, so stale records are not written over the new models.
     */
    public void applyGameState(GameState gameState) {
        if (!GameConfig.neighborsEnabled) {
            return;
        }
        DbWriteQueue.getInstance().flush();
        gameController.stopTasks();
        // Bindings are cleared while the old player is still in the field, so its observers are
        // removed from the object they were added to.
        clearGameBindings();

        gameGrid = gameState.getGameGrid();
        player = gameState.getPlayer();
        // The rest of setup runs as a GL task.
        performGlTask(new GameSetupTask(this));
    }

    public DialogRunnable createSpecialDialog(int nestIndex) {
        return new SpecialDialogTask(this, ZooActivity.instance, nestIndex);
    }

    public GameGrid getGameGrid() {
        return gameGrid;
    }

    public PlayerState getPlayer() {
        return player;
    }

    public boolean isShutdown() {
        return shutdown;
    }
    /*
     * ====================================================================================
     * Lifecycle events.
     * ====================================================================================
     */

     @Override
     public void onBackPressed() {
         // Back closes the innermost open panel first: item panel, then toolbar, then side panel,
         // and only then asks to exit; with no scene it does nothing.
         if (getGameScene() != null) {
             if (getGameScene().isItemPanelOpen()) {
                 getGameScene().closeItemPanel();
             } else if (getGameScene().isToolbarOpen()) {
                 getGameScene().closeToolbar();
             } else if (getGameScene().isSidePanelOpen()) {
                 getGameScene().runClosePanel();
             } else {
                 showExitDialog();
             }
         }
     }

     @Override
     public void onConfigurationChanged(Configuration conf) {
         super.onConfigurationChanged(conf);
         // Landscape is reapplied after any configuration change.
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
         shutdown = false;
         ready = false;
         Logger.d("lifecycle", "running onCreate");

         super.onCreate(savedInstanceState);
         warnIfLowMemory();
         installCrashHandler();
         // These tasks run before and after the GL helper reloads resources when the surface is
         // recreated.
         GLResourceHelper.sharedHelper().setPreReloadResourcesRunnable(new PauseTask(this));
         GLResourceHelper.sharedHelper().setPostReloadResourcesRunnable(new ResumeTask(this));

         // find the version name
         try {
             versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
         } catch (PackageManager.NameNotFoundException e) {
             // The app's own package name cannot be missing, so the checked exception is rethrown
             // unchecked.
             throw new RuntimeException(e);
         }

         instance = this;
         // use a custom cache directory for downloaded content
         if (!GameConfig.releaseMode) {
             // Outside release mode, downloaded images go to a folder in the external cache.
             File dconCache = new File(this.getExternalCacheDir(), "dconCache");
             dconCache.mkdir();
             AsyncImageLoader.init(dconCache.getAbsolutePath());
         }
         ResourceManager.setContext(this);
         AnalyticsTracker.getInstance().setContext(this);
         // register screen state callbacks
         IntentFilter filter = new IntentFilter();
         filter.addAction(Intent.ACTION_SCREEN_OFF);
         filter.addAction(Intent.ACTION_USER_PRESENT);
         screenStateReceiver = new ScreenStateReceiver(this);
         // Registered for screen-off and user-present events and unregistered in onDestroy.
         registerReceiver(screenStateReceiver, filter);

         // register sd card callback
         sdCardMonitor.onCreate();

         runOnMain(new InitTask(this));
         
         // Order matters: flags come from the database, restoreFlags and setupMusic need the
         // flags, and configureDirector needs the view made in configureWindow.
         setupDatabase();
         restoreFlags();
         setupMusic();
         configureWindow();
         configureDirector();
         // Loading is posted to the main thread so it starts after onCreate returns.
         postToMain(new StartLoadTask(this));
         // Background setup runs only when the carrier-billing feature is on.
         if (Feature.CARRIER_BILLING.enabled) {
             startBackgroundSetup();
         }
     }

     @Override
     public void onDestroy() {
         // Read through isShutdown by other code to tell that the activity is going away.
         shutdown = true;
         Logger.d("lifecycle", "running onDestroy");

         if (musicPlayer != null) {
             musicPlayer.pause();
             musicPlayer.cleanup();
         }
         if (screenStateReceiver != null) {
             unregisterReceiver(screenStateReceiver);
         }
         sdCardMonitor.onDestroy();
         // Setting the flag here lets restoreFlags on the next launch tell a normal exit from a
         // crash.
         if (flags != null) {
             // On clean shutdown, set the "clean exit" flag.
             flags.setCleanShutdown(true);
         }
         if (gameController != null) {
             gameController.stopTasks();
         }

         CCDirector.sharedDirector().end();
         // The write queue is paused before the database is closed so no write reaches a closed
         // database.
         DbWriteQueue.getInstance().pause();
         try {
             DatabaseHelper.getInstance(this).close();
         } catch (Exception e) {
             // A close failure is logged, not thrown, so super.onDestroy still runs.
             Logger.error("lifecycle", "while closing Database", e);
         }
         super.onDestroy();
         Logger.warning("lifecycle", "exiting from onDestroy");
         if (!GameConfig.releaseMode) {
             // Outside release mode, an exit task is posted 100 ms later.
             new Handler().postDelayed(new ExitTask(this), 100);
         }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         boolean handled = true;
         switch (keyCode) {
         // Search is consumed: handled stays true and nothing else happens.
         case KeyEvent.KEYCODE_SEARCH:
             break;
         case KeyEvent.KEYCODE_MENU:
             if (gameController != null) {
                 // Menu asks the controller to reset unless restored; with no controller yet the
                 // key goes to the superclass.
                 gameController.resetIfNotRestored();
             } else {
                 handled = super.onKeyDown(keyCode, event);
             }
             break;
         default:
             handled = super.onKeyDown(keyCode, event);
         }
         return handled;
     }

     @Override
     public void onPause() {
         Logger.d("lifecycle", "running onPause");
         if (gameController != null) {
             gameController.onPause();
         }
         if (musicPlayer != null) {
             musicPlayer.pause();
         }
         // Pending database writes are flushed so changes are saved while the activity is in the
         // background.
         DbWriteQueue.getInstance().flush();
         // Mark the screen as off.
         ScreenStateReceiver.screenOn = false;

         CCDirector.sharedDirector().onPause();
         if (storePurchases != null) {
             storePurchases.stop();
         }
         super.onPause();
     }

     @Override
     public void onResume() {
         Logger.d("lifecycle", "running onResume");
         warnIfLowMemory();
         // The inactivity alarm is cancelled because the player is back.
         DelayedNotificationAlarm.cancelInactiveAlarm(this);
         CCDirector.sharedDirector().onResume();
         // Before loading finishes, server time and the launch intent are left to the loading
         // path; handleIntent would only defer the intent anyway.
         if (!waitingForLoad) {
             Logger.d("lifecycle", "gameState already loaded");
             fetchServerTime();
             handleIntent(getIntent());
         }
         if (player != null) {
             player.updateDailyStreak();
         }
         // Mark the screen as on.
         ScreenStateReceiver.screenOn = true;
         // Music resumes only if the user is present, so it stays quiet while the device is still
         // locked.
         if (ScreenStateReceiver.userPresent && musicPlayer != null) {
             musicPlayer.start();
         }
         if (storePurchases != null) {
             storePurchases.start();
         }
         // Pending payments are delivered on every resume, after the store has restarted.
         deliverPayment();
         super.onResume();
     }
}
