package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.model.AchievementListener;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.WanderingAnimal;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;

/**
 * Creates animals for the zoo.
 */
public class Spawner {

  static final GridPoint SPAWN_POINT = new GridPoint(1, 2);

  private UpdateCallback updateCallback;

  private AchievementListener rewardListener;

  private GameGridLayer boardLayer;

  private PlayerState progress;

  protected final GameGrid grid;

  protected static Random random = new Random();

  private final AchievementManager achievements;

  public Spawner(GameGrid grid, GameGridLayer boardLayer, PlayerState progress,
                 AchievementManager achievements) {
    this.grid = grid;
    this.boardLayer = boardLayer;
    this.progress = progress;
    this.achievements = achievements;
  }
  
  /**
   * Stops any callbacks and schedulers that are running.
   */
  private void stopUpdates() {
    CCScheduler.sharedScheduler().unscheduleUpdate(updateCallback);
    updateCallback = null;
    achievements.removeListener(rewardListener);
    rewardListener = null;
  }

  /**
   * Places random animals until the target count is reached.
   */
  private void fillToTarget() {
    // Can be zero or negative when the grid already holds the target, and then the loop places
    // nothing. Placements that find no cell return null and still count as one pass of the loop.
    final int x = targetCount() - grid.countWanderers();
    for (int z=0; z<x; z++) place(pickRandomType(), Direction.north, null, true);
  }

  /**
   * True while the grid holds fewer wandering animals than targetCount().
   */
  private boolean needsMoreAnimals() {
    return grid.countWanderers() < targetCount();
  }

  /**
   * The base list of all visitor types in the game.
   */
  private ArrayList<AvatarType> allAnimalTypes() {
    return new ArrayList<AvatarType>(AvatarType.getVisitorTypes());
  }

  /**
   * Collects the avatar types named in the player's staff.
   */
  private List<AvatarType> unlockedTypes() {
    final ArrayList<AvatarType> list = new ArrayList<AvatarType>();
    addUnlockedTypes(list);
    return list;
  }

  /**
   * Adds one entry per note and does not check for duplicates. The lookup result is dereferenced,
   * so a note with no zookeeper fails here.
   */
  private void addUnlockedTypes(List<AvatarType> list) {
    for (String name : progress.getStaff())
      list.add(GameObjectTypeRegistry.getInstance().getZookeeper(name).getAvatar());
  }

  /**
   * List.remove drops only the first match, so one grid animal removes one copy of its type.
   */
  private void removeOwnedTypes(List<AvatarType> list) {
    for (final WanderingAnimal a : grid.getWanderers())
      list.remove(a.getAvatarType());
  }

  public WanderingAnimal createPlacement(AvatarType type, Direction dir) {
    return new WanderingAnimal(type, null, dir, grid);
  }

  public WanderingAnimal placeAt(AvatarType type, Direction dir, GridPoint pos) {
    return place(type, dir, pos, false);
  }

  /**
   * When findGrid is set, the position is looked up on the grid instead of
   * using the given one. Returns null if there is no position.
   */
  public WanderingAnimal place(AvatarType type, Direction dir, GridPoint pos,
      boolean findGrid) {
    WanderingAnimal wa = createPlacement(type, dir);
    if (findGrid)
      pos = grid.findSpawnCell(wa);
    // Returns null without adding anything to the grid when no cell is found.
    if (pos == null)
      return null;
    // The relocate, add and step calls must happen in this order: the animal gets its position
    // before it joins the grid, and it steps only once it is on the grid.
    wa.relocate(pos);
    grid.addObject(wa);
    wa.step();
    return wa;
  }

  public void spawnIfNeeded() {
    // This places at the fixed SPAWN_POINT and never searches the grid for a free cell.
    if (needsMoreAnimals()) placeAt(pickRandomType(), Direction.north, SPAWN_POINT);
  }

  /**
   * Rises by one per 180 occupied cells, from 2 up to at most 22. For example, 500 occupied cells
   * give 500/180 = 2, so the target is 4.
   */
  protected int targetCount() {
    final int occupiedCount = grid.getOccupiedCount();
    return Math.min(occupiedCount/180, 20) + 2;
  }

  public void tickAll() {
    for (WanderingAnimal a : grid.getWanderers()) a.tick();
  }

  /**
   * Returns the unlocked types that are not yet on the grid.
   */
  protected List<AvatarType> unownedTypes() {
    List<AvatarType> possible = unlockedTypes();
    removeOwnedTypes(possible);
    return possible;
  }

  /**
   * Returns all visitor types except the locked ones.
   */
  protected List<AvatarType> fallbackTypes() {
    List<AvatarType> all = allAnimalTypes();
    // This iterates over a copy so that removing from the list does not break the loop.
    for (AvatarType t : new ArrayList<AvatarType>(all)) {
      if (t.isLocked()) all.remove(t);
    }
    return all;
  }

  /**
   * Locked types stay only once their achievement is completed;
   * types already on the grid are dropped.
   */
  protected List<AvatarType> availableTypes() {
    List<AvatarType> all = new ArrayList<AvatarType>(AvatarType
            .getLockedTypes());
    // The list holds only locked types, so the first test never skips an entry. Only
    // types whose achievement is completed are kept.
    for (AvatarType t : new ArrayList<AvatarType>(all)) {
      if (!t.isLocked() || achievements.isUnlocked(t)) continue;
      all.remove(t);
    }
    removeOwnedTypes(all);
    return all;
  }

  /**
   * The order of preference is: achievement-unlocked types not yet on the grid, then note-unlocked
   * types not yet on the grid, then every interactive visitor type. If even the last list is
   * empty, nextInt(0) throws.
   */
  public AvatarType pickRandomType() {
    List<AvatarType> available = availableTypes();
    if (available.size() == 0) {
      available = unownedTypes();
      if (available.size() == 0) available = fallbackTypes();
    }
    return available.get(random.nextInt(available.size()));
  }

  /**
   * Fills to the target at once, then schedules the ticker and listens for achievement rewards
   * until stop().
   */
  public void start() {
    fillToTarget();
    updateCallback = new SpawnerTicker(this);
    CCScheduler.sharedScheduler().scheduleUpdate(updateCallback, 0, false);
    rewardListener = new InitialPlacementListener(this);
    achievements.addListener(rewardListener);
  }

  /**
   * Must run after start(), because it unschedules the callback that start() saved.
   */
  public void stop() {
    stopUpdates();
    boardLayer.refreshDraggables();
  }

}
