/*
 * Alert dialog builder that gives every dialog it creates a BackKeyListener, so the menu key does
 * nothing in those dialogs.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;
import android.content.Context;

public class KeyAwareAlertBuilder extends AlertDialog.Builder {

    public KeyAwareAlertBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        setOnKeyListener(new BackKeyListener(this));
        return super.create();
    }
}
