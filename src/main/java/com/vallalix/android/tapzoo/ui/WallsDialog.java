/*
 * Item-list dialog for walls. It takes its items from the registry's walls, uses the walls
 * background, and passes the failure, success and close runnables straight to ItemListDialog.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameObjectRegistry;
import com.vallalix.android.tapzoo.model.Structure;

import java.util.List;

public class WallsDialog extends ItemListDialog {

    public WallsDialog(ZooActivity activity,
            Runnable onFailure, Runnable onSuccess, Runnable onClose) {
        super(activity, onFailure, onSuccess, onClose);
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.walls;
    }

    @Override
    protected List<Structure> createItems() {
        return GameObjectRegistry.getInstance().getWalls();
    }
}
