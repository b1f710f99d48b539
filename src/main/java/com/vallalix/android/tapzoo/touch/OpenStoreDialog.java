/*
 * A task that MultiTool posts to the main thread when a tap lands near the map entrance or exit;
 * when run, it builds and shows a land upgrade dialog.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.ActivityTask;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.LandUpgradeDialog;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;

class OpenStoreDialog extends ActivityTask {
    final MultiTool owner;
    OpenStoreDialog(MultiTool owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void doRun() {
        // Reads the player, grid, sale and purchases through the owning tool's package-visible
        // activity field, not through the activity passed to super.
        new LandUpgradeDialog(owner.activity, owner.activity.getPlayer(), owner.activity.getGameGrid(),
                owner.activity.getCurrencySale(),
                PurchasableListDialog.EMPTY_ACTION, PurchasableListDialog.EMPTY_ACTION, null, owner.activity.getPurchases()).show();
    }
}
