/*
 * Dialog button listener that forwards a click to onDialogClick only if 500 ms have passed since
 * the last accepted click. The index of the pressed button is discarded.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.WallClock;

public abstract class DebouncedDialogClickListener
        implements DialogInterface.OnClickListener {

    private long lastClickTime;

    public abstract void onDialogClick(DialogInterface dialog);

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (lastClickTime + 500 <= WallClock.getSystemTimeMillis()) {
            lastClickTime = WallClock.getSystemTimeMillis();
            onDialogClick(dialog);
        }
    }
}
