/*
 * Holds a single StorePurchases reference on the Application object, so any component can get or
 * replace it; it stays null until set.
 */
package com.vallalix.android.tapzoo;

import android.app.Application;

import com.vallalix.android.tapzoo.iap.StorePurchases;

/**
 * For carrying global state needed by StorePurchases
 */
public class TapZooApplication extends Application {

    public StorePurchases getIapManager() {
        return iapManager;
    }

    public void setIapManager(StorePurchases iapManager) {
        this.iapManager = iapManager;
    }

    private StorePurchases iapManager;
}
