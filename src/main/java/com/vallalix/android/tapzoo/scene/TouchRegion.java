/*
 * Touch target tied to a scene node, holding a list of Runnable handlers. A touch ending inside
 * the node's bounding box runs every handler in the order they were added, but only while the node
 * is set and visible.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchHandler;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class TouchRegion implements TouchHandler {
	private List<Runnable> handlers = new ArrayList<Runnable>();
	private CCNode node;

	public TouchRegion(CCNode boundedNode) {
		this.node = boundedNode;
	}

	@Override
	public boolean containsTouch(CGPoint touchLoc) {
		// A null or hidden node never counts as touched.
		return node != null && node.getVisible() && node.getBoundingBox().contains(touchLoc.x, touchLoc.y);
	}

	@Override
	public boolean handleTouchEnd(CGPoint touchLoc) {
		boolean touched = containsTouch(touchLoc);
		if (touched) {
			// Iterates a copy so a handler may call addHandler or removeHandler without breaking
			// the loop.
			for (Runnable h : copyHandlers()) {
				h.run();
			}
		}
		// Reports the hit even when no handlers are registered, so the caller can stop passing the
		// touch on.
		return touched;
	}

	@Override
	public void addHandler(Runnable handler) {
		handlers.add(handler);
	}

	@Override
	public void removeHandler(Runnable stopHandler) {
		// List.remove drops only the first matching handler; a handler added twice stays
		// registered once.
		handlers.remove(stopHandler);
	}

	public List<Runnable> copyHandlers() {
		return new ArrayList<Runnable>(handlers);
	}

	@Override
	public String toString() {
		// Reports the list's class name, not its contents.
		return "Bounding rect: " + (node == null ? "null" : node.getBoundingBox()) + ", handlerActions of class " + handlers.getClass().getName();
	}
}
