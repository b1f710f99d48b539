/*
 * List item listener that passes a click on to onItemSelected only when at least 500 ms have
 * passed since the last accepted click.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.WallClock;

abstract class DebouncedItemClickListener
        implements AdapterView.OnItemClickListener {

    private long lastClickTime;

    public abstract void onItemSelected(
            AdapterView<?> parent, View view, int position, long id);

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // lastClickTime starts at 0, so the first click passes. With a last accepted click at
        // 1000, a click at 1400 is dropped and one at 1500 is accepted.
        if (lastClickTime + 500 <= WallClock.getSystemTimeMillis()) {
            lastClickTime = WallClock.getSystemTimeMillis();
            onItemSelected(parent, view, position, id);
        }
    }
}
