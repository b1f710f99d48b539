/*
 * Owns the game's background tasks and ties them to one ZooActivity. attach must run first: it
 * copies the grid, player and achievement manager from the activity and builds the spawner,
 * updater, grid filler and tutorial through overridable factory methods. startTasks and stopTasks
 * then drive those tasks together, while resumeGame restarts only the spawner and tutorial and
 * records that the game was restored, which resetIfNotRestored reads.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.automation.PeriodicUpdater;
import com.vallalix.android.tapzoo.automation.Spawner;
import com.vallalix.android.tapzoo.automation.TimedGridFiller;
import com.vallalix.android.tapzoo.automation.TutorialController;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.notification.AlarmAction;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationRegistry;

public class GameController {
    protected ZooActivity activity;

    protected GameGrid gameGrid;

    protected PlayerState player;

    private AchievementManager achievements;

    /**
     * Set to the live player object by attach; resumeGame replaces it with a state freshly created
     * by the database helper.
     */
    private PlayerState savedPlayer;

    private TimedGridFiller gridFiller;

    private PeriodicUpdater updater;

    private Spawner spawner;

    private TutorialController tutorial;

    /**
     * Set by resumeGame and not cleared anywhere in this class.
     */
    private boolean restored;

    public PlayerState getSavedPlayer() {
        return savedPlayer;
    }

    /**
     * Only forwards to the tutorial's onReturnedHome; the WallClock itself is stopped in onPause.
     */
    public void pauseClock() {
        tutorial.onReturnedHome();
    }

    public PlayerState getPlayer() {
        return player;
    }

    /**
     * Each factory reads fields that attach sets, so attach calls this last.
     */
    protected void initTasks() {
        spawner = createSpawner();
        updater = createUpdater();
        gridFiller = createGridFiller();
        tutorial = createTutorial();
    }
    /**
     * Starts the updater, grid filler, tutorial, spawner and achievement manager in that order;
     * attach must have run first or these fields are null.
     */
    public void startTasks() {
        updater.start();

        gridFiller.start();

        tutorial.start();

        spawner.start();

        achievements.start();
    }

    public void stopTasks() {
        updater.stop();

        gridFiller.stop();

        tutorial.stop();

        spawner.stop();

        // Stops the grid as well, which startTasks does not start again.
        gameGrid.stop();

        achievements.stop();
    }

    public void resumeGame() {
        restored = true;
        // Rereads the saved player state from the database; the updater, grid filler and
        // achievement manager are not restarted here.
        savedPlayer = DatabaseHelper.getDefaultInstance().createState();

        spawner.start();
        tutorial.start();
        hideHud();
    }

    public void hideHud() {
        activity.hideLoadingSplash();
    }

    /**
     * Opens or closes the main menu only when resumeGame has not run on this controller.
     */
    public void resetIfNotRestored() {
        if (!restored) {
            activity.getGameScene().toggleSidePanel();
        }
    }

    protected Spawner createSpawner() {
        return new Spawner(gameGrid, activity.getBoardLayer(), player, activity.getAchievements());
    }

    protected PeriodicUpdater createUpdater() {
        final PeriodicUpdater updater = new PeriodicUpdater();
        updater.setGrid(gameGrid);
        return updater;
    }

    protected TimedGridFiller createGridFiller() {
        return new TimedGridFiller(activity);
    }

    protected TutorialController createTutorial() {
        return new TutorialController(activity);
    }

    public Spawner getSpawner() {
        return spawner;
    }

    public TutorialController getTutorial() {
        return tutorial;
    }

    public void checkTutorial() {
        if (player == null) return;

        // Only players below level 2 get the reminder scheduled, under the "Tutorial"
        // notification.
        if (player.getLevel() < 2) {
            NotificationRegistry.getInstance().getNotification(
                    "Tutorial").schedule(activity,
                    AlarmAction.TUTORIAL_INCOMPLETE_ACTION.getName());
        }
    }

    public void onPause() {
        // Stops the game clock first, then schedules the tutorial reminder and the inactivity
        // alarm.
        WallClock.getInstance().stop();
        checkTutorial();
        DelayedNotificationAlarm.scheduleInactiveAlarm(activity, 3);
    }

    public void attach(final ZooActivity activity) {
        gameGrid = activity.getGameGrid();
        player = activity.getPlayer();
        savedPlayer = player;
        this.activity = activity;
        achievements = activity.getAchievements();
        initTasks();
    }
}
