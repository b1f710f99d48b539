/*
 * Keeps one runtime achievement per catalog definition for a game and player. It loads saved
 * achievements from the database, then creates and saves any the catalog has that were not stored.
 * refresh is the central pass, run by cage change notifications, completion handling and a
 * periodic tick while started. It stamps newly active achievements, completes hidden ones once
 * unlockable, and tells listeners about newly pending, newly activated or idle states. Reward
 * items of complete achievements are collected so that isUnlocked can answer.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.ItemPredicates;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.observer.ChangeListener;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementManager {

  private final List<AchievementListener> listeners =
      new ArrayList<AchievementListener>();

  /**
   * Insertion-ordered: loaded achievements come first, then missing ones in catalog order.
   * getAllAchievements and refresh iterate in this order.
   */
  private final Map<AchievementDefinition, Achievement> achievementByDefinition =
      new LinkedHashMap<AchievementDefinition, Achievement>();

  /**
   * Entries are only added, so each id makes refresh report an activation at most once per
   * manager.
   */
  private final Map<String, Achievement> activeById =
      new HashMap<String, Achievement>();

  /**
   * Cleared whenever a refresh finds nothing pending, so an achievement that becomes pending again
   * later is announced again.
   */
  private final Map<String, Achievement> pendingById =
      new HashMap<String, Achievement>();

  /**
   * Reward items of completed achievements, used by isUnlocked; entries are only ever added.
   */
  private Set<NamedObjectType> unlockedItems =
      new HashSet<NamedObjectType>();

  /**
   * Built here but registered with the wall clock only by start.
   */
  private AbstractTickable tickTask = new AchievementTickTask(this);
  final GameGrid game;
  final PlayerState player;
  private AchievementStats stats;
  final ChangeListener changeListener;
  private final WorldListener eventListener;

  /**
   * init must follow these assignments, because register attaches eventListener and loading hands
   * stats to each achievement.
   */
  public AchievementManager(GameGrid game, PlayerState player) {
    this.game = game;
    this.player = player;
    this.stats = new AchievementContext(this);
    this.changeListener = new AchievementChangeListener(this);
    this.eventListener = new AchievementEventListener(this, game);
    init();
    player.addObserver(new LevelChangeWatcher(this));
    game.addListener(new ProgressTrackingListener(this));
    // Only cages present at construction get the change listener.
    for (AnimalCage ltc : game.getCages()) {
      ltc.addObserver(changeListener);
    }
  }

  private void init() {
    List<Achievement> achievements = loadAchievements();
    createMissingAchievements(achievements);
  }

  private List<Achievement> loadAchievements() {
    DatabaseHelper db = DatabaseHelper.getDefaultInstance();
    List<Achievement> achievements = db.getAchievements(stats);
    for (Achievement achievement : achievements) {
      register(achievement);
    }
    return achievements;
  }

  /**
   * Sends onUpdate to every listener; refresh calls it on each pass that finds nothing pending.
   */
  private void notifyIdle() {
    for (AchievementListener al : listeners) {
      al.onUpdate();
    }
  }

  private void notifyActivated() {
    for (AchievementListener al : listeners) {
      al.onReset();
    }
  }

  /**
   * Only complete achievements add their reward items; called both on register and after
   * completion.
   */
  void addUnlockedItems(Achievement achievement) {
    if (achievement.isComplete()) {
      this.unlockedItems.addAll(achievement.getRewardItems());
    }
  }

  /**
   * Catalog definitions without a loaded achievement get a new one, which is registered and saved
   * at once so the next load finds it.
   */
  private void createMissingAchievements(List<Achievement> achievements) {
    Set<AchievementDefinition> definitions = new HashSet<AchievementDefinition>();
    for (Achievement achievement : achievements) {
      definitions.add(achievement.getDefinition());
    }
    for (AchievementDefinition definition :
        AchievementCatalog.getInstance().getAchievements()) {
      if (!definitions.contains(definition)) {
        Achievement newAchievement = new Achievement(definition, stats);
        register(newAchievement);
        DatabaseHelper.getDefaultInstance().updateAchievement(newAchievement);
      }
    }
  }

  private void notifyPending(Achievement achievement) {
    for (AchievementListener al : listeners) {
      al.onAchievementStarted(achievement);
    }
  }

  final void notifyCompleted(Achievement achievement) {
    for (AchievementListener al : listeners) {
      al.onAchievementCompleted(achievement);
    }
  }

  public List<Achievement> filterAchievements(Predicate<Achievement> predicate) {
    return CollectionUtil.filter(getAllAchievements(), predicate);
  }

  public void addListener(AchievementListener listener) {
    listeners.add(listener);
  }

  public void removeListener(AchievementListener listener) {
    listeners.remove(listener);
  }

  public boolean isUnlocked(NamedObjectType item) {
    return unlockedItems.contains(item);
  }

  public Achievement getAchievement(AchievementDefinition definition) {
    return achievementByDefinition.get(definition);
  }

  public List<Achievement> getAllAchievements() {
    return new ArrayList<Achievement>(achievementByDefinition.values());
  }

  public List<Achievement> getAvailableAchievements() {
    return filterAchievements(Predicates.and(ItemPredicates.available,
                                  Predicates.not(ItemPredicates.completed),
                                  Predicates.not(ItemPredicates.hidden)));
  }

  public List<Achievement> getCompletedAchievements() {
    return filterAchievements(Predicates.and(ItemPredicates.completed,
                                  Predicates.not(ItemPredicates.hidden)));
  }

  public List<Achievement> getUnlockableHiddenAchievements() {
    return filterAchievements(Predicates.and(ItemPredicates.unlockable,
                                  ItemPredicates.hidden));
  }

  protected void refresh() {

    // Set when an achievement is seen as active for the first time
    boolean achievementsChanged = false;
    // Set while any active, unlockable achievement still waits to be claimed
    boolean hasPending = false;
    for (Achievement achievement : achievementByDefinition.values()) {
      if (achievement.isActive()) {
        // A start time of 0 means not yet started, so the stamp is set only once.
        if (achievement.getStartTime() == 0) {
          achievement.markStarted();
        }
        if (activeById.get(achievement.getId()) == null) {
          activeById.put(achievement.getId(), achievement);
          achievementsChanged = true;
        }
        if (achievement.isUnlockable()) {
          if (achievement.isHidden()) { // Hidden movements complete
                                        // immediately when unlockable
            Logger.d("achievements",
                achievement.getId() + " completed.");
            achievement.complete();
          } else {
            // Listeners hear about a pending achievement once, until pendingById is next cleared.
            if (pendingById.get(achievement.getId()) == null) {
              notifyPending(achievement);
              pendingById.put(achievement.getId(), achievement);
            }
            hasPending = true;
          }
        }
      }
    }
    if (achievementsChanged) {
      notifyActivated();
    }
    // With no visible unlockable active achievement left, the pending record is reset, and
    // listeners get onUpdate on every such pass, including ticks.
    if (!hasPending) {
      pendingById.clear();
      notifyIdle();
    }
  }

  /**
   * Same test that sets hasPending in refresh, but without side effects or notifications.
   */
  public boolean hasPendingCompletion() {
    for (Achievement achievement : achievementByDefinition.values()) {
      if (achievement.isActive() &&
          !achievement.isHidden() && achievement.isUnlockable()) {
        return true;
      }
    }
    return false;
  }

  /**
   * True if any non-hidden achievement is available, completed or unlockable.
   */
  public boolean hasActiveAny() {
    Predicate<Achievement> predicate =
        Predicates.and(Predicates.not(ItemPredicates.hidden),
            Predicates.or(ItemPredicates.available,
               ItemPredicates.completed,
               ItemPredicates.unlockable));
    for (Achievement achievement : achievementByDefinition.values()) {
      if (predicate.apply(achievement)) {
        return true;
      }
    }
    return false;
  }

  public AchievementStats getStats() {
    return stats;
  }

  /**
   * Achievements that are already active or pending go into the maps without notifications, so the
   * first refresh does not re-announce them. A second achievement for the same definition replaces
   * the first in the lookup.
   */
  public void register(Achievement achievement) {
    achievement.addListener(eventListener);
    achievementByDefinition.put(achievement.getDefinition(), achievement);
    addUnlockedItems(achievement);
    if (achievement.isActive()) {
      activeById.put(achievement.getId(), achievement);
      if (achievement.isUnlockable()) {
        pendingById.put(achievement.getId(), achievement);
      }
    }
  }

  /**
   * Refreshes right away instead of waiting for the first tick interval.
   */
  public void start() {
    WallClock.getInstance().addGlTickable(tickTask);
    refresh();
  }

  /**
   * Only the tick stops; cage notifications and completion tasks can still call refresh.
   */
  public void stop() {
    WallClock.getInstance().removeTickable(tickTask);
  }

}
