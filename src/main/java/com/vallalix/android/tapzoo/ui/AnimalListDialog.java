/*
 * Base shop dialog that lists every animal type in the catalog. It passes the scene's game grid
 * and a single completion action to the purchasable-list superclass, and keeps the scene and
 * player state for subclasses.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.Bundle;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.scene.GameScene;

import java.util.List;

public abstract class AnimalListDialog<T extends ShopItem> extends PurchasableListDialog<T> {
    protected List<AnimalType> animals;
    protected GameScene scene;
    protected PlayerState data;

    public AnimalListDialog(ZooActivity activity,
                            PlayerState data,
                            TimedBoost boost,
                            StorePurchases billing,
                            GameScene scene) {
        // Without an onDone argument, EMPTY_ACTION is passed on.
        this(activity, data, boost, billing, scene, EMPTY_ACTION);
    }

    public AnimalListDialog(ZooActivity activity,
                            PlayerState data,
                            TimedBoost boost,
                            StorePurchases billing,
                            GameScene scene,
                            Runnable onDone) {
        // onDone is wrapped in a one-element list for the superclass.
        super(activity, data, scene.getGameGrid(), boost, billing, Lists.newArrayList(onDone));
        this.scene = scene;
        this.data = data;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // animals stays null until this line, which runs only after the superclass onCreate has
        // returned; code that reads it must run later.
        animals = AnimalTypeCatalog.getInstance().getAll();
    }
}
