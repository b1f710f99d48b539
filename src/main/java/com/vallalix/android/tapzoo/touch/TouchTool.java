/*
 * The contract for a pointer tool: began, moved and ended for drags, onTap for taps, reset when
 * the tool is replaced, isActive to claim scrolls and defer actions, and a tooltip image path.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.model.PixelPoint;

 public interface TouchTool {

	public void onTouchBegan(final PixelPoint pt);
	public void onTouchMoved(final PixelPoint pt);
	public void onTouchEnded(final PixelPoint pt);
	
	public void onTap(final PixelPoint pt);

	public void reset();
	public boolean isActive();
	
	public String getToolTip();
}
