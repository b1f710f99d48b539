package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.server.GameState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The zoo's grid: the current map, every object placed on it, which cells they take, and the
 * pending land upgrade. Listeners hear of map, end time and object changes.
 * <p>
 * An object blocks a cell for another when their categories compete for it (CageType.matches)
 * and it cannot be built over; objects of the same category block each other even then, so two
 * pieces of trash never share a cell. The grid is used from the UI and the GL thread.
 */
public class GameGrid {

    /** Where visitors and staff come in, on the entry path outside the gates. */
    public static final GridPoint ENTRANCE_CELL = new GridPoint(1, 2);

    /** Tries for a random free cell before giving up. */
    private static final int SPAWN_TRIES = 200;

    private CompositeMap map;
    /**
     * -1 means no land upgrade; getTimeRemainingMillis then gives 0.
     */
    private long endTime = -1;
    /**
     * Copy-on-write, so loops run without the lock while other threads add or remove; each loop
     * sees a snapshot.
     */
    private final List<PlacedObject> objects = new CopyOnWriteArrayList<PlacedObject>();
    private final List<GridListener> listeners = new CopyOnWriteArrayList<GridListener>();
    /**
     * Keyed by floored cells; every access holds the grid's lock, as HashMap has no locking of its
     * own.
     */
    private final Map<GridPoint, List<PlacedObject>> occupancy = new HashMap<GridPoint, List<PlacedObject>>();
    /**
     * Starts false; while false, add, remove and move leave the index alone and the next lookup
     * rebuilds it whole.
     */
    private boolean occupancyValid;
    private LandUpgradeTicker upgradeTicker;
    private final Random random = new Random();

    public GameGrid(CompositeMap map) {
        this.map = map;
    }

    /**
     * The grid the server saved: its map and every object it lists.
     */
    public GameGrid(GameState state) {
        this(new CompositeMap(state.getMapId()));
        // Added while the index is invalid, so nothing is indexed one by one; it is built once
        // below.
        for (PlacedObject object : state.makeGridObjects()) {
            addObject(object);
        }
        setOccupancyValid(true);
    }

    /**
     * The entry path outside the gates (row 2, left of the map); a visitor stepping onto it
     * leaves the zoo.
     */
    public static boolean isEntrance(GridPoint point) {
        // ENTRANCE_CELL, at x 1, lies just inside this path and is not part of it.
        return point.y == 2 && point.x <= 0;
    }

    // ---- listeners

    public void addListener(GridListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GridListener listener) {
        listeners.remove(listener);
    }

    // ---- adding, moving and removing objects

    public void addObject(PlacedObject object) {
        synchronized (this) {
            // Listeners run outside the lock, after the object is listed and indexed.
            objects.add(object);
            if (occupancyValid) {
                index(object);
            }
        }
        for (GridListener listener : listeners) {
            listener.onObjectAdded(object);
        }
    }

    public void removeObject(PlacedObject object) {
        boolean removed;
        synchronized (this) {
            // remove matches by equals, while isOnGrid matches by identity; listeners hear only of
            // objects actually removed.
            removed = objects.remove(object);
            if (removed && occupancyValid) {
                unindex(object);
            }
        }
        if (removed) {
            for (GridListener listener : listeners) {
                listener.onObjectRemoved(object);
            }
        }
    }

    /**
     * A visitor leaving the zoo.
     */
    public void evict(WanderingAnimal animal) {
        removeObject(animal);
    }

    public void moveObject(PlacedObject object, GridPoint point) {
        synchronized (this) {
            // Unindex before relocating: cellsOf reads the current position, so after relocate the
            // old cells could not be found. An object not on the grid is only relocated.
            boolean indexed = occupancyValid && isOnGrid(object);
            if (indexed) {
                unindex(object);
            }
            object.relocate(point);
            if (indexed) {
                index(object);
            }
        }
    }

    /**
     * Whether a drop at the point is allowed. An object not yet on the grid must also pass its
     * own rule (one cage per animal type).
     */
    public boolean placeObject(PlacedObject object, GridPoint point) {
        // The footprint is checked first; an object already on the grid skips its own rule, so
        // moving a cage is not refused as a second cage of its type.
        return canPlaceObjectAt(object, point) && (isOnGrid(object) || object.canBePlaced(this));
    }

    private boolean isOnGrid(PlacedObject object) {
        for (PlacedObject other : objects) {
            // Identity, not equals: an equal but distinct object counts as not on the grid.
            if (other == object) {
                return true;
            }
        }
        return false;
    }

    /**
     * The footprint at the point lies on placeable cells, and no other object blocks it.
     */
    public synchronized boolean canPlaceObjectAt(PlacedObject object, GridPoint point) {
        return fits(object.getGridSize(), object, point);
    }

    /**
     * Whether a loaded object may join the grid where it stands.
     */
    public boolean canAdd(PlacedObject object) {
        // An object without a position is refused, not checked.
        return object.getPosition() != null && canPlaceObjectAt(object, object.getPosition());
    }

    /**
     * While false, the cell index is rebuilt on the next lookup; true rebuilds it now.
     */
    public synchronized void setOccupancyValid(boolean valid) {
        // Cleared first, so true always means a fresh rebuild; rebuildOccupancy sets the flag
        // back.
        occupancyValid = false;
        if (valid) {
            rebuildOccupancy();
        }
    }

    /**
     * The player picks up a piece of trash: it pays out and leaves the grid.
     */
    public void pickUpTrash(TrashItem trash, PlayerState player) {
        // The payout happens even if the trash is no longer on the grid, since removeObject then
        // does nothing.
        trash.collect(player);
        removeObject(trash);
    }

    // ---- lookups

    public Collection<PlacedObject> getGridObjects() {
        // A read-only view, not a copy: later changes show through, and each iteration is a
        // snapshot.
        return Collections.unmodifiableList(objects);
    }

    public synchronized List<PlacedObject> getObjectsAt(GridPoint point) {
        // A copy, so the caller may keep it after the lock is released.
        return new ArrayList<PlacedObject>(occupantsOf(point));
    }

    /**
     * The count cells nearest the centre, nearest first (the centre itself first). 5, 13 and 29
     * cells are the discs of radius 1, 2 and 3.
     */
    public List<GridPoint> getNeighbors(final GridPoint center, int count) {
        // A square big enough for the nearest count cells: count 5 gives radius 4, 81 cells. A
        // negative count makes subList throw.
        int radius = (int) Math.ceil(Math.sqrt(count)) + 1;
        List<GridPoint> cells = new ArrayList<GridPoint>();
        for (int dy = -radius; dy <= radius; ++dy) {
            for (int dx = -radius; dx <= radius; ++dx) {
                cells.add(new GridPoint(center.x + dx, center.y + dy));
            }
        }
        // The sort is stable, so cells at equal distance keep building order: lower y first, then
        // lower x.
        Collections.sort(cells, new Comparator<GridPoint>() {
            @Override
            public int compare(GridPoint a, GridPoint b) {
                return Float.compare(squaredDistance(center, a), squaredDistance(center, b));
            }
        });
        return new ArrayList<GridPoint>(cells.subList(0, Math.min(count, cells.size())));
    }

    /**
     * Whether visitors may walk on the cell: it is on the map, walkable, and nothing standing
     * there is in the way.
     */
    public synchronized boolean isWalkable(GridPoint point) {
        // Cells off the map are never walkable, whatever stands there.
        if (!isOnMap(point) || !map.isWalkable(point)) {
            return false;
        }
        for (PlacedObject object : occupantsOf(point)) {
            if (!object.isWalkable()) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean isSidewalkAt(GridPoint point) {
        for (PlacedObject object : occupantsOf(point)) {
            if (object.isSidewalk()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The direction in which a cage lies within the distance of the point, or null.
     */
    public Direction findCageDirection(GridPoint point, int distance) {
        // Directions are tried in declared order, each out to the full distance, so a farther cage
        // to the north wins over a nearer one to the east.
        for (Direction direction : Direction.values()) {
            if (cageToward(point, direction, distance) != null) {
                return direction;
            }
        }
        return null;
    }

    /**
     * The cage found by findCageDirection, or null.
     */
    public AnimalCage findCageNear(GridPoint point, int distance) {
        for (Direction direction : Direction.values()) {
            AnimalCage cage = cageToward(point, direction, distance);
            if (cage != null) {
                return cage;
            }
        }
        return null;
    }

    /**
     * The cage of the animal type, or null; there is at most one per type.
     */
    public AnimalCage findCage(AnimalType type) {
        for (AnimalCage cage : getCages()) {
            if (cage.getAnimalType().equals(type)) {
                return cage;
            }
        }
        return null;
    }

    public boolean hasCage(AnimalType type) {
        return findCage(type) != null;
    }

    /**
     * For an animal, the animals in its cage; for any other type, how many are placed.
     */
    public int countOf(NamedObjectType type) {
        if (type instanceof AnimalType) {
            AnimalCage cage = findCage((AnimalType) type);
            // An animal type without a cage counts 0.
            return cage == null ? 0 : cage.getAnimalCount();
        }
        return filterByType(type).size();
    }

    /**
     * Whether there is room on the grid for the item.
     */
    public boolean hasRoomFor(ShopItem item) {
        return findFreeCellFor(item) != null;
    }

    /**
     * The first cell, row by row, where the item's footprint fits; null when none does.
     */
    public synchronized GridPoint findFreeCellFor(NamedObjectType item) {
        // Rows from y 0, each from x 0, so the lowest row with room wins.
        for (int y = 0; y < map.getHeight(); ++y) {
            for (int x = 0; x < map.getWidth(); ++x) {
                GridPoint point = new GridPoint(x, y);
                // The type stands in as newcomer, so no placed object is skipped as being itself.
                if (fits(item.getSize(), item, point)) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * A random cell for a new object: for a visitor a walkable sidewalk cell, for anything else
     * a cell where it may be placed. Null when none is found.
     */
    public synchronized GridPoint findSpawnCell(PlacedObject object) {
        // Random.nextInt throws on a bound of 0 or less, so an empty map returns here.
        if (map.getWidth() <= 0 || map.getHeight() <= 0) {
            return null;
        }
        if (object instanceof WanderingAnimal) {
            List<GridPoint> cells = new ArrayList<GridPoint>();
            for (SidewalkTile tile : getSidewalks()) {
                GridPoint point = tile.getPosition();
                if (isWalkable(point)) {
                    cells.add(point);
                }
            }
            // No walkable sidewalk means no cell for a visitor: null.
            return cells.isEmpty() ? null : cells.get(random.nextInt(cells.size()));
        }
        // Random tries may miss the last free cells, so null here does not prove the grid is full;
        // findFreeCellFor checks every cell.
        for (int i = 0; i < SPAWN_TRIES; ++i) {
            GridPoint point = new GridPoint(random.nextInt(map.getWidth()), random.nextInt(map.getHeight()));
            if (canPlaceObjectAt(object, point)) {
                return point;
            }
        }
        return null;
    }

    public List<PlacedObject> filterByType(NamedObjectType type) {
        List<PlacedObject> result = new ArrayList<PlacedObject>();
        for (PlacedObject object : objects) {
            if (object.getObjectType().equals(type)) {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Objects whose name or type name is the given one.
     */
    public int countByName(String name) {
        int count = 0;
        for (PlacedObject object : objects) {
            // name must be non-null; an object counts once even when both names match.
            if (name.equals(object.getName()) || name.equals(object.getTypeName())) {
                ++count;
            }
        }
        return count;
    }

    public List<AnimalCage> getCages() {
        return ofClass(AnimalCage.class);
    }

    public int countCages() {
        return getCages().size();
    }

    /** Decorations, gates included. */
    public List<Decoration> getDecorations() {
        return ofClass(Decoration.class);
    }

    public List<SidewalkTile> getSidewalks() {
        return ofClass(SidewalkTile.class);
    }

    /** Everything that grows: cages and trees. */
    public List<GrowingObject> getGrowingObjects() {
        return ofClass(GrowingObject.class);
    }

    /** Trash lying on the grid. */
    public List<TrashItem> getTrash() {
        return ofClass(TrashItem.class);
    }

    /** Visitors and staff walking the grid. */
    public List<WanderingAnimal> getWanderers() {
        return ofClass(WanderingAnimal.class);
    }

    public int countWanderers() {
        return getWanderers().size();
    }

    /**
     * The cells taken by all objects, a cage counting one per animal.
     */
    public int getOccupiedCount() {
        int count = 0;
        for (PlacedObject object : objects) {
            count += object.getFootprintSize();
        }
        return count;
    }

    /**
     * The cage that grows fastest, or null with no cage.
     */
    public AnimalCage getTopAttraction() {
        AnimalCage best = null;
        for (AnimalCage cage : getCages()) {
            // Strictly less, so among equally fast cages the first listed is kept.
            if (best == null || cage.getGrowthDuration() < best.getGrowthDuration()) {
                best = cage;
            }
        }
        return best;
    }

    // ---- map and land upgrade

    public CompositeMap getMapLevel() {
        return map;
    }

    public void setMapLevel(CompositeMap map) {
        synchronized (this) {
            // Only the assignment is locked; listeners hear of the change after it.
            this.map = map;
        }
        for (GridListener listener : listeners) {
            listener.onMapChanged();
        }
    }

    /**
     * When the land upgrade finishes, in game time; -1 when none is running.
     */
    public long getEndTimeMillis() {
        return endTime;
    }

    /**
     * Sets the end of the land upgrade and (re)arms the clock tickable that finishes it; -1
     * disarms it.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // An existing ticker is kept for a new end time, so only one is ever armed.
        if (endTime == -1) {
            stop();
        } else if (upgradeTicker == null) {
            upgradeTicker = new LandUpgradeTicker(this);
            WallClock.getInstance().addGlTickable(upgradeTicker);
        }
        for (GridListener listener : listeners) {
            listener.onEndTimeChanged();
        }
    }

    public long getTimeRemainingMillis() {
        return Math.max(0, endTime - WallClock.getTimeInMillis());
    }

    /**
     * Starts a land upgrade ending at the given game time, with a notification for when it is
     * done.
     */
    public void scheduleEnd(long endTime, ZooActivity activity) {
        setEndTime(endTime);
        DelayedNotificationAlarm.scheduleLandUpgradeAlarm(activity, this);
    }

    /**
     * Stops waiting for the land upgrade.
     */
    public void stop() {
        if (upgradeTicker != null) {
            WallClock.getInstance().removeTickable(upgradeTicker);
            upgradeTicker = null;
        }
    }

    /**
     * Moves to the next map once the upgrade's end time has passed; the map is set before the end
     * time is cleared, so the saved row holds the new map.
     */
    void finishUpgradeIfDue() {
        if (endTime != -1 && WallClock.getTimeInMillis() >= endTime) {
            // Map ids are consecutive: the next map is the current id plus one.
            setMapLevel(new CompositeMap(map.getMapId() + 1));
            // setEndTime(-1) also removes the ticker, so this runs once per upgrade.
            setEndTime(-1);
        }
    }

    // ---- occupancy

    private static float squaredDistance(GridPoint a, GridPoint b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return dx * dx + dy * dy;
    }

    /**
     * Whether the existing object keeps the newcomer off its cells. The newcomer is asked, as a
     * visitor checks a cage's state by casting it.
     */
    private static boolean blocks(PlacedObject existing, Classifiable newcomer) {
        return newcomer.isSameCategory(existing)
                && (!existing.isBuildable() || existing.getCategory() == newcomer.getCategory());
    }

    private boolean isOnMap(GridPoint point) {
        // Upper bounds are exclusive: width 10 allows x from 0 to 9.
        return point.x >= 0 && point.y >= 0 && point.x < map.getWidth() && point.y < map.getHeight();
    }

    private boolean isPlaceableCell(GridPoint point) {
        return isOnMap(point) && map.isPlaceable(point);
    }

    /**
     * A footprint of the size at the point lies on placeable cells, and nothing but the newcomer
     * itself blocks it.
     */
    private boolean fits(GridSize size, Classifiable newcomer, GridPoint point) {
        for (int x = 0; x < size.getGridWidth(); ++x) {
            for (int y = 0; y < size.getGridHeight(); ++y) {
                GridPoint cell = new GridPoint(point.x + x, point.y + y);
                if (!isPlaceableCell(cell)) {
                    return false;
                }
                for (PlacedObject other : occupantsOf(cell)) {
                    // Skipping the newcomer lets an object be rechecked over cells it already
                    // holds, as when moved by one cell.
                    if (other != newcomer && blocks(other, newcomer)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private AnimalCage cageToward(GridPoint point, Direction direction, int distance) {
        GridPoint cell = point;
        // The walk starts one cell away, never at the point itself; a distance of 0 or less finds
        // nothing.
        for (int step = 0; step < distance; ++step) {
            cell = direction.neighborOf(cell);
            for (PlacedObject object : getObjectsAt(cell)) {
                if (object instanceof AnimalCage) {
                    return (AnimalCage) object;
                }
            }
        }
        return null;
    }

    private <T> List<T> ofClass(Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (PlacedObject object : objects) {
            if (type.isInstance(object)) {
                result.add(type.cast(object));
            }
        }
        return result;
    }

    private List<PlacedObject> occupantsOf(GridPoint point) {
        if (!occupancyValid) {
            rebuildOccupancy();
        }
        // Floored to the cell: a walker at (2.7, 3.2) is found in cell (2, 3), and one at x -0.5
        // in column -1.
        List<PlacedObject> occupants = occupancy.get(new GridPoint((float) Math.floor(point.x), (float) Math.floor(point.y)));
        // The empty list is immutable; callers only read or copy the result.
        return occupants == null ? Collections.<PlacedObject>emptyList() : occupants;
    }

    private void rebuildOccupancy() {
        occupancy.clear();
        occupancyValid = true;
        for (PlacedObject object : objects) {
            index(object);
        }
    }

    private void index(PlacedObject object) {
        for (GridPoint cell : cellsOf(object)) {
            List<PlacedObject> occupants = occupancy.get(cell);
            if (occupants == null) {
                occupants = new ArrayList<PlacedObject>();
                occupancy.put(cell, occupants);
            }
            occupants.add(object);
        }
    }

    private void unindex(PlacedObject object) {
        for (GridPoint cell : cellsOf(object)) {
            List<PlacedObject> occupants = occupancy.get(cell);
            if (occupants != null) {
                occupants.remove(object);
                if (occupants.isEmpty()) {
                    // Empty lists are dropped, so the index holds only occupied cells.
                    occupancy.remove(cell);
                }
            }
        }
    }

    private List<GridPoint> cellsOf(PlacedObject object) {
        List<GridPoint> cells = new ArrayList<GridPoint>();
        GridPoint position = object.getPosition();
        GridSize size = object.getGridSize();
        // An object without position or size covers no cells and is never found by cell.
        if (position != null && size != null) {
            // Floored like lookups: a 2 by 1 object at (2.5, 3) covers (2, 3) and (3, 3).
            float left = (float) Math.floor(position.x);
            float bottom = (float) Math.floor(position.y);
            for (int x = 0; x < size.getGridWidth(); ++x) {
                for (int y = 0; y < size.getGridHeight(); ++y) {
                    cells.add(new GridPoint(left + x, bottom + y));
                }
            }
        }
        return cells;
    }
}
