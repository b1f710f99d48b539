package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridRect;
import com.vallalix.android.tapzoo.model.GrowingObject;
import com.vallalix.android.tapzoo.model.PixelPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.scene.CoinPopupView;

import java.util.List;

import org.cocos2d.types.CGPoint;

/**
 * Multi-purpose tool: a tap uses or inspects the item under it, or picks up trash.
 */
public class MultiTool implements TouchTool {
    /**
     * Package-visible so OpenStoreDialog can reach the activity through its owner.
     */
    final ZooActivity activity;
    /**
     * Both are read only through these fields, so a grid or player swapped on the activity later
     * goes unseen.
     */
    private final GameGrid grid;
    private final PlayerState player;

    /**
     * The item found by the last tap.
     */
    private PlacedObject pendingItem;

    /**
     * Grid and player are read once here; later replacements on the activity are not seen by this
     * tool.
     */
    public MultiTool(ZooActivity activity) {
        this.activity = activity;
        grid = activity.getGameGrid();
        player = activity.getPlayer();
    }

    /**
     * Search the objects at each of the neighbor points and return the first one that the given
     * {@link SearchPass} matches.
     *
     * @param neighbors the grid points to search
     * @return first non-null match
     */
    private PlacedObject findItem(SearchPass pass, List<GridPoint> neighbors) {
        // Neighbor points are searched in list order, and the first match ends the search, so
        // later points are never looked at.
        for (GridPoint point : neighbors) {
            // Objects at one point are tried in the order getObjectsAt returns them.
            for (PlacedObject o : grid.getObjectsAt(point)) {
                if (pass.matches(o)) {
                    return o;
                }
            }
        }
        // Null means nothing at any neighbor point matched this pass.
        return null;
    }

    /**
     * A null trash item is reported rather than thrown, so the tap just ends.
     */
    private void tapTrash(TrashItem trashItem) {
        if (trashItem == null) {
            ErrorReporter.report(new ClockException("Trash was null in tapTrash"));
        } else {
            // Collected trash is skipped, so a repeated tap applies the upgrade only once.
            if (!trashItem.isCollected()) {
                trashItem.markCollected();
                // Marked collected before the grid handles it, so the item already reads as
                // collected during pickUpTrash.
                grid.pickUpTrash(trashItem, player);
            }
        }
    }

    /**
     * Handle a tap on this item.  If the item is ready to use, use it.  Otherwise, show how long until
     * it is ready to use.
     *
     * @param object the target item
     */
    private void tapItem(GrowingObject object) {
        if (object.isReady()) {
            useItem(object);
        } else {
            showTimeUntilReady(object);
        }
    }

    /**
     * The tutorial hears of the harvest before it happens; the not-ready path tells it the time was
     * inspected instead.
     */
    private void useItem(GrowingObject object) {
        activity.getGameController().getTutorial().onGridObjectHarvested(object);
        object.harvest(player);
        // The cast assumes any sprite registered for a growing object is a CoinPopupView; any
        // other sprite throws ClassCastException.
        CoinPopupView popupView = (CoinPopupView) activity.getBoardLayer().spriteFor(object);
        // The popup plays only when a view is registered for the object.
        if (popupView != null) {
            popupView.play();
        }
        // Runs after the harvest whether or not a popup played.
        object.onAttach(activity, grid);
    }

    /**
     * The dialog opens when the posted runnable runs, not during this tap.
     */
    private void openDialog() {
        activity.postToMain(new OpenStoreDialog(this, activity));
    }

    private void showTimeUntilReady(GrowingObject object) {
        // The remaining time is divided by 1000 before formatting, e.g. 90000 becomes 90.
        String message = "In " + NumberFormatter.formatDuration(object.getRemainingTime() / 1000L)
                + ", collect revenue from your " + object.getName();
        // The message is shown before the tutorial hears of the inspection.
        activity.getActionLayer().showMessage(message);
        activity.getGameController().getTutorial().onGridObjectInspected(object);
    }

    /**
     * The entrance gets the rect to its left and the exit the rect below it; a tap inside either
     * counts.
     */
    private boolean isTooltipTouched(PixelPoint pt) {
        GridPoint position = pt.toGridPosition();
        CompositeMap level = grid.getMapLevel();
        return position.isInside(tooltipLeft(level.getEntrancePoint()))
                || position.isInside(tooltipBelow(level.getExitPoint()));
    }

    /**
     * The origin is shifted two cells in x, so an entrance at (10, 4) gives a rect at (8, 4) with
     * sizes 7 and 6.
     */
    protected GridRect tooltipLeft(GridPoint entrancePoint) {
        return new GridRect(new GridPoint(entrancePoint.x - 2, entrancePoint.y), 7, 6);
    }

    /**
     * The origin is shifted two cells in y, and the sizes are swapped relative to tooltipLeft.
     */
    protected GridRect tooltipBelow(GridPoint exitPoint) {
        // For example, an exit at (10, 4) gives a rect at (10, 2) with sizes 6 and 7.
        return new GridRect(new GridPoint(exitPoint.x, exitPoint.y - 2), 6, 7);
    }

    /**
     * Taps are handled whole in onTap, so this tool keeps no touch state to reset or report.
     */
    @Override
    public void reset() {
    }

    /**
     * Always false, since this tool never holds a gesture in progress.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onTouchBegan(PixelPoint location) {
    }

    @Override
    public void onTouchEnded(PixelPoint location) {
    }

    @Override
    public void onTap(PixelPoint location) {
        // Opening the dialog does not end the tap, so an item under the same point is still
        // handled.
        if (isTooltipTouched(location)) {
            openDialog();
        }
        // This is overwritten on every tap, including with null when nothing is found.
        pendingItem = itemAt(location);

        if (pendingItem != null) {
            // Growing is checked before the trash type, so a growing item never reaches tapTrash.
            if (pendingItem.isGrowing()) {
                // The cast assumes any item reporting isGrowing is a GrowingObject.
                tapItem((GrowingObject) pendingItem);
            } else if (pendingItem instanceof TrashItem) {
                tapTrash((TrashItem) pendingItem);
            }
        }
    }

    @Override
    public void onTouchMoved(PixelPoint location) {
    }

    /**
     * Returns the match from the highest-priority pass near the point, or null when no pass
     * matches.
     */
    PlacedObject itemAt(CGPoint viewPos) {
        GridPoint pos = new GridPoint(viewPos);
        List<GridPoint> neighbors = grid.getNeighbors(pos, 13);
        // Every pass scans the same neighbor list, so enum order sets priority: an earlier pass
        // wins even if a later pass would match a nearer point.
        for (SearchPass pass : SearchPass.values()) {
            PlacedObject p = findItem(pass, neighbors);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    @Override
    public String getToolTip() {
        return "ToolTips/multitool.png";
    }
}
