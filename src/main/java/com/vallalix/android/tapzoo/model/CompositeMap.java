/*
 * Describes one expandable map. It loads build and expedite costs, build time and two rectangle
 * sizes from a shared parameters CSV, then fills walkable and placeable boolean grids from per-map
 * cell lists. The grid size is the largest width and height over both rectangles, and the smaller
 * extents place the entrance and exit points. Queries test points or rectangles against the grids,
 * list blocked cells through a CellFilter and pick random placeable cells. If the map has no
 * parameter row, rects is null and no grids are loaded.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.types.CGRect;

public class CompositeMap {
    private CurrencyAmount buildCost;

    private int buildTimeMinutes;

    private CurrencyAmount expediteCost;

    private boolean[][] walkableGrid;
    private boolean[][] placeableGrid;

    private String csvPath;
    private String walkPath;

    private String placePath;

    private int mapId;

    private int width;
    private int height;

    private int minWidth;
    private int minHeight;

    private List<GridRect> rects = new ArrayList<GridRect>();
    private Random rand = new Random();

    private List<GridPoint> findCells(CellFilter f) {
        List<GridPoint> result = new ArrayList<GridPoint>();

        // The constructor always sets placePath, so every cell of the width by height grid is
        // tested, column by column.
        if (placePath != null) {
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    GridPoint gp = new GridPoint(x, y);
                    if (f.accepts(gp)) {
                        result.add(gp);
                    }
                }
            }
        }
        return result;
    }

    private void initRects(GridRect rr1, GridRect rr2) {
        getRects().add(rr1);
        getRects().add(rr2);

        // Width and height must be computed before the arrays are allocated, since they size them.
        computeWidth();
        computeHeight();

        walkableGrid = new boolean[width][height];
        placeableGrid = new boolean[width][height];
    }

    private void computeWidth() {
        width = 0;
        minWidth = Integer.MAX_VALUE;
        for (GridRect rr : getRects()) {
            // Sizes are truncated to int. For example, rectangles 10x6 and 6x12 give width 10 and
            // minWidth 6 here, and height 12 and minHeight 6 below.
            width = Math.max((int) rr.size.getWidth(), width);
            minWidth = Math.min((int) rr.size.getWidth(), minWidth);
        }
    }

    private void computeHeight() {
        height = 0;
        minHeight = Integer.MAX_VALUE;
        for (GridRect rr : getRects()) {
            height = Math.max((int) rr.size.getHeight(), height);
            minHeight = Math.min((int) rr.size.getHeight(), minHeight);
        }
    }

    private void loadParameters() {
        Reader r = ResourceManager.getInstance().openAsset("CompositeMaps/MapParameters.csv");
        // The lookup uses the two-digit display id, so map 3 looks up m03 and map 15 looks up m16.
        CsvRow entry = new CsvReader(r).findRow(
                "MapName"
              , String.format("m%02d", getDisplayMapId()));
        if (entry == null) {
            // A null rects tells the constructor to skip loading the grids; the cost and time
            // fields keep their defaults.
            rects = null;
        } else {
            this.buildCost = new CurrencyAmount(
                  entry.getInt("Cost")
                , Currency.fromIndex(entry.getInt("Currency")));
            this.buildTimeMinutes = entry.getInt("BuildTimeInMinutes");
            this.expediteCost = new CurrencyAmount(
                  entry.getInt("ExpediteCost")
                , Currency.fromIndex(entry.getInt("ExpediteCurrency")));
            // Both rectangles start at the origin, so they differ only in size.
            this.initRects(
                    new GridRect(0, 0
                          , entry.getInt("mp1x")
                          , entry.getInt("mp1y"))
                  , new GridRect(0, 0
                          , entry.getInt("mp2x")
                          , entry.getInt("mp2y")));
        }
    }

    public CompositeMap(int mapId) {
        this.mapId = mapId;
        csvPath = String.format(
              "CompositeMaps/m%02d.csv"
            , getDisplayMapId());
        placePath = String.format(
                "CompositeMaps/m%02d.place"
              , getDisplayMapId());

        walkPath = String.format(
                "CompositeMaps/m%02d.walk"
              , getDisplayMapId());

        // Parameters load first because they set width and height, which size the grids read next.
        loadParameters();
        if (rects != null) {
            loadWalkable();
            loadPlaceable();
        }
    }

    final boolean isPlaceable(GridPoint g) {
        // There is no bounds check: a point outside width by height throws
        // ArrayIndexOutOfBoundsException.
        return placeableGrid[(int) g.x][(int) g.y];
    }

    final boolean isWalkable(GridPoint g) {
        return walkableGrid[(int) g.x][(int) g.y];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompositeMap that = (CompositeMap) o;

        // Identity is the map id alone, which matches hashCode.
        return mapId == that.mapId;
    }

    public float maxHeightForWidth(float width) {
        // Returns the tallest height among rectangles at least this wide, or -1 if none qualify.
        // With rectangles 10x6 and 6x12, width 8 gives 6 and width 5 gives 12.
        float best = -1;
        for (GridRect rr : getRects()) {
            best = (rr.size.getWidth() >= width && rr.size.getHeight() > best) 
                ? rr.size.getHeight()
                : best;
        }
        return best;
    }

    public boolean hasUnplaceableCell(GridRect gridRect) {
        // Scans from the origin up to, but not including, maxX and maxY, and stops at the first
        // blocked cell; an empty rectangle returns false.
        for (int ii = (int) gridRect.origin.x; ii < CGRect.maxX(gridRect); ++ii) {
            for (int jj = (int) gridRect.origin.y; jj < CGRect.maxY(gridRect); ++jj) {
                if (!isPlaceable(new GridPoint(ii, jj))) {
                    return true;
                }
            }
        }
        return false;
    }

    public float maxWidthForHeight(float height) {
        // This mirrors maxHeightForWidth: rectangles 10x6 and 6x12 give 10 for height 5 and 6 for
        // height 8.
        float best = -1;
        for (GridRect rr : getRects()) {
            best = (rr.size.getHeight() >= height && rr.size.getWidth() > best) 
                ? rr.size.getWidth()
                : best;
        }
        return best;
    }

    public boolean hasNonWalkableCell(GridRect gridRect) {
        for (int ii = (int) gridRect.origin.x; ii < CGRect.maxX(gridRect); ++ii) {
            for (int jj = (int) gridRect.origin.y; jj < CGRect.maxY(gridRect); ++jj) {
                if (!isWalkable(new GridPoint(ii, jj))) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getMapId() {
        return mapId;
    }

    public int getMinWidth() {
        return minWidth;
    }

    @Override
    public int hashCode() {
        return mapId;
    }

    public List<GridRect> getRects() {
        return rects;
    }

    protected void loadPlaceable() {
        placeableGrid = new boolean[width][height];
        Reader r = ResourceManager.getInstance().openAsset(placePath);
        for (CsvRow row : new CsvReader(r, "X,Y", "Integer,Integer").getRows()) {
            // Each listed X,Y cell is marked; unlisted cells stay false.
            placeableGrid[row.getInt("X")][row.getInt("Y")] = true;
        }
    }

    protected void loadWalkable() {
        walkableGrid = new boolean[width][height];
        Reader r = ResourceManager.getInstance().openAsset(walkPath);
        for (CsvRow row : new CsvReader(r, "X,Y", "Integer,Integer").getRows()) {
            walkableGrid[row.getInt("X")][row.getInt("Y")] = true;
        }
    }

    public List<GridPoint> getNonPlaceableCells() {
        // PlaceFilter accepts cells that are not placeable, so this returns the blocked cells.
        return findCells(new PlaceFilter(this));
    }

    public List<GridPoint> getNonWalkableCells() {
        return findCells(new WalkFilter(this));
    }

    public GridPoint getEntrancePoint() {
        // Equal rectangles form a single area. Otherwise, with 10x6 and 6x12, the entrance is at 6
        // + (10 - 6) / 2 = 8, 6 + 2 = 8.
        if (rects.get(0).equals(rects.get(1))) {
            return new GridPoint(
                      getMinWidth()/2 + 1
                    , getHeight() + 2);
        } else {
            return new GridPoint(
                      getMinWidth() 
                    + (getWidth() - getMinWidth()) / 2
                    , getMinHeight() + 2);
        }
    }

    public GridPoint getExitPoint() {
        // With 10x6 and 6x12 the exit is at 6 + 2 = 8, 6 + (12 - 6) / 2 = 9.
        if (rects.get(0).equals(rects.get(1))) {
            return new GridPoint(
                      getWidth() + 2
                    , getMinHeight()/2 + 1);
        } else {
            return new GridPoint(
                      getMinWidth() + 2
                    , getMinHeight() 
                    + (getHeight() - getMinHeight()) / 2);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public GridPoint randomPlaceableCell() {
        GridPoint t;
        // Requires at least one placeable cell; otherwise the loop keeps drawing.
        do {
            int x = rand.nextInt(getWidth());
            int y = rand.nextInt(getHeight());
            t = new GridPoint(x, y);
        } while (!isPlaceable(t));
        return t;
    }

    /**
     * The most trash the map holds: one piece for every 20 placeable cells.
     */
    public int getMaxGridObjects() {
        // Integer division floors: a 10x12 grid with 40 blocked cells gives (120 - 40) / 20 = 4.
        return (width * height - getNonPlaceableCells().size()) / 20;
    }

    public int getMapIdOffset() {
        return mapId + 3;
    }

    public String getCsvPath() {
        return csvPath;
    }

    // File numbers skip 15: ids above 14 are shifted up by one.
    int getDisplayMapId() {
        return mapId > 14 ? mapId + 1 : mapId;
    }

    public CurrencyAmount getBuildCost() {
        return buildCost;
    }

    public int getBuildTimeMinutes() {
        return buildTimeMinutes;
    }

    public long getBuildTimeMillis() {
        // Cast to long before multiplying; for example, 90 minutes gives 5,400,000 ms.
        return (long) buildTimeMinutes * 60 * 1000;
    }

    public CurrencyAmount getExpediteCost() {
        return expediteCost;
    }
}
