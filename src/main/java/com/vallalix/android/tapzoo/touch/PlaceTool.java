/*
 * Places a newly bought shop item on the grid by touch. The first touch creates the object from
 * the item factory in the never-placed state, with an invisible sprite and a drag handler. Each
 * move makes the sprite half-visible and drags it. Lifting the finger adds the object to the grid,
 * drops it and clears the pending object. After the drop, the purchase listener decides the next
 * mode: if there is no listener, or the purchase attempt fails, the tool switches back to the
 * multi tool and hides the alert banner. setItemFactory must be called before the first touch.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.GameConfig;
import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.HudLayer;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PixelPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.scene.DragHandler;
import com.vallalix.android.tapzoo.scene.ItemListener;
import com.vallalix.android.tapzoo.scene.PlaceableView;
import com.vallalix.android.tapzoo.ui.PurchaseAttempt;

public class PlaceTool implements TouchTool {
    private final GameGrid grid;
    private final GameGridLayer nodeFactory;
    private final ToolSelector toolSelector;
    private final HudLayer tipDisplay;
    private PurchaseAttempt listener;
    protected DragHandler placementController;
    protected PlaceableView placedView;
    protected PlacedObject placedItem;
    private ShopItem itemFactory;
    private ItemListener<? extends PlacedObject> onPlaced;

    public PlaceTool(GameGrid gameGrid, GameGridLayer nodeFactory, ToolSelector toolSelector, HudLayer tipDisplay) {
        this.grid = gameGrid;
        this.nodeFactory = nodeFactory;
        this.toolSelector = toolSelector;
        this.tipDisplay = tipDisplay;
        // The hint appears as soon as the tool is built; reset and the switch back to the multi
        // tool hide it again.
        tipDisplay.showAlert("Tap to place.  Drag to move.  Double tap to confirm.");
    }

    public void setListener(PurchaseAttempt listener) {
        this.listener = listener;
    }

    public void setOnPlaced(ItemListener<? extends PlacedObject> onPlaced) {
        this.onPlaced = onPlaced;
    }

    @Override
    public void onTouchBegan(PixelPoint location) {
        // Only the first touch of a placement creates an object; later touches reuse it until
        // onTouchEnded or reset clears placedItem.
        if (placedItem == null) {
            placedItem = itemFactory.createObject(grid);
            placedItem.setPlacementState(PlacementState.NEVER_PLACED);
            placedView = nodeFactory.getOrCreateSprite(placedItem);
            // Opacity 0 keeps the new sprite hidden until the first move raises it to 127, about
            // half of full opacity.
            placedView.setOpacity(0);
            placementController = new DragHandler(placedView, this.grid, nodeFactory);
            placementController.setOnPlaced(onPlaced);
        }
    }

    @Override
    public void onTouchMoved(PixelPoint location) {
        if (placementController != null && placedView != null) {
            placedView.setOpacity(127);
            placementController.onDrag(location.x, location.y);
        }
    }

    public void setItemFactory(ShopItem shopItem) {
        this.itemFactory = shopItem;
    }

    @Override
    public void onTouchEnded(PixelPoint location) {
        if (placementController != null) {
            grid.addObject(placedItem);
            placementController.drop();
            toolSelector.onPlaced();
            // Clearing these before the purchase check means the next touch creates a fresh
            // object, even if the tool stays selected.
            placementController = null;
            placedItem = null;
            if (listener != null) {
                listener.suppress();
                if (!listener.tryPurchase()) {
                    toolSelector.applyAction(PointerMode.MULTI);
                    tipDisplay.hideAlertBanner();
                }
            } else {
                toolSelector.applyAction(PointerMode.MULTI);
                tipDisplay.hideAlertBanner();
            }
        }
    }

    @Override
    public void onTap(PixelPoint location) {
    }

    @Override
    public void reset() {
        tipDisplay.hideAlertBanner();
        // A drag handler exists only while a placement is pending, so after a finished drop this
        // only hides the banner.
        if (placementController != null) {
            placementController.cancel();
            placementController = null;
            placedItem = null;
        }
    }

    @Override
    public boolean isActive() {
        return placedItem != null;
    }

    @Override
    public String getToolTip() {
        // With cheats on, the tooltip is the current item's thumbnail, so itemFactory must already
        // be set.
        return GameConfig.cheatsEnabled ? itemFactory.getThumbnailPath() : "UIElements/pawprint_Icon_new.png";
    }
}
