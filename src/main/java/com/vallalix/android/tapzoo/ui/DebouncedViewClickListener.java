/*
 * View click listener with the same 500 ms debounce. Accepted clicks go to onViewClick, and clicks
 * within 500 ms of the last accepted one are ignored.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

import com.vallalix.android.tapzoo.model.WallClock;

public abstract class DebouncedViewClickListener implements View.OnClickListener {

    private long lastClickTime;

    public abstract void onViewClick(View v);

    @Override
    public final void onClick(View v) {
        if (lastClickTime + 500 <= WallClock.getSystemTimeMillis()) {
            lastClickTime = WallClock.getSystemTimeMillis();
            onViewClick(v);
        }
    }
}
