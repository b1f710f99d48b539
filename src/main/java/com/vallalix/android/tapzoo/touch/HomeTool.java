/*
 * A touch tool that ignores every touch: all its handlers are empty, it never reports itself
 * active, and its only behavior is returning a tooltip image path.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.model.PixelPoint;

public class HomeTool implements TouchTool {
    @Override
    public void reset() {
    }

    @Override
    public boolean isActive() {
        // Always false, since no handler here changes any state.
        return false;
    }

    @Override
    public void onTouchBegan(PixelPoint location) {
    }

    @Override
    public void onTouchMoved(PixelPoint location) {
    }

    @Override
    public void onTouchEnded(PixelPoint location) {
    }

    @Override
    public void onTap(PixelPoint location) {
    }

    @Override
    public String getToolTip() {
        return "ToolTips/homeicon.png";
    }
}
