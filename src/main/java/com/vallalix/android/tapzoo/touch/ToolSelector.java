/*
 * A cocos2d layer that owns the active touch tool and routes screen touches to it. Each touch is
 * first checked against the HUD. It then goes to PinchScaleDetector for two-finger gestures and to
 * TouchGestureDetector for the rest, whose listeners call back into currentTool, toLocal,
 * firePendingAction and skipNextDown. Actions requested while the tool is active wait in
 * pendingAction until the gesture ends or the tool changes.
 */
package com.vallalix.android.tapzoo.touch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import com.vallalix.android.tapzoo.HudLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZoomLayer;
import com.vallalix.android.tapzoo.model.PixelPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.scene.ItemListener;
import com.vallalix.android.tapzoo.ui.PurchaseAttempt;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class ToolSelector extends CCLayer {
	private final ZooActivity activity;
	/**
	 * GameGestureListener reads this field directly; it stays null until setTool or applyAction
	 * runs.
	 */
	TouchTool currentTool;
	private TouchAction pendingAction;
	private final HudLayer hudLayer;
	private final List<Runnable> placedCallbacks = new ArrayList<Runnable>();

	protected TouchGestureDetector gestureDetector;
	protected PinchScaleDetector scaleDetector;
	// Set by a double tap so that the down event of its second tap is skipped
	boolean skipNextDown = false;
	
	public ToolSelector(ZooActivity context,
			ZoomLayer view) {
		activity = context;
		CCTouchDispatcher.sharedDispatcher().
			addTargetedDelegate(this, 0x2, true);
		gestureDetector = new TouchGestureDetector(
				context, new GameGestureListener(this, view),
				new Handler(Looper.getMainLooper()));
		scaleDetector = new PinchScaleDetector(context,
				new GameScaleListener(this, view));
		
		hudLayer = context.getActionLayer();
	}

	/**
	 * Pointer pid's X in the view, where the HUD is laid out, wherever the view sits on the screen.
	 * For example, getX(1) 200 gives 200 whatever rawX is.
	 */
	private static float getViewX(MotionEvent event, int pid) {
		return event.getX(pid);
	}

	private static float getViewY(MotionEvent event, int pid) {
		return event.getY(pid);
	}
	
	final void firePendingAction() {
		// It holds at most one action and clears it after running, so a second call does nothing.
		if (pendingAction != null) {
			pendingAction.execute();
			pendingAction = null;
		}
	}
	
	private void resetTool() {
		if (currentTool != null) {
			currentTool.reset();
		}
	}

	final PixelPoint toLocal(MotionEvent event) {
		return new PixelPoint(convertTouchToNodeSpace(event));
	}

	private boolean handleTouch(MotionEvent event) {
		boolean eaten = true;
		try {
			// Filter the hud buttons; the HUD's bounds are in GL coordinates (y up)
			CGPoint first = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(getViewX(event, 0), getViewY(event, 0)));
			boolean firstOnHud = hudLayer.containsPoint(first.x, first.y);
			
			// The pinch detector sees only events with two or more pointers, and only when neither
			// of the first two pointers lies on the HUD.
			if (event.getPointerCount() > 1) {
				CGPoint second = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(getViewX(event, 1), getViewY(event, 1)));
				boolean secondOnHud = hudLayer.containsPoint(second.x, second.y);
				if ((!firstOnHud) &&
						!(secondOnHud)) {
					scaleDetector.onTouchEvent(event);
				}
			}
			
			// A first pointer on the HUD keeps the event from the gesture detector, but the method
			// still returns true.
			if (!firstOnHud) {
				gestureDetector.onTouchEvent(event);
			}
		} catch (IllegalArgumentException e) {
			// Only an IllegalArgumentException leaves the touch unclaimed.
			eaten = false;
		}
		return eaten;
	}

	public void setPendingAction(TouchAction action) {
		if ((currentTool != null) &&
				currentTool.isActive()) {
			// A later request replaces an earlier one that is still waiting.
			pendingAction = action;
		}
		else {
			action.execute();
		}
	}

	public void setTool(TouchTool newTool) {
		currentTool = newTool;
		updateToolTip();
	}

	public void applyAction(PointerMode mode) {
		// The old tool is reset before it is replaced, then any deferred action runs.
		resetTool();
		setTool(mode.createTool(activity));
		firePendingAction();
	}

	public <T extends PlacedObject> void startPlacement(ShopItem item,
			ItemListener<T> onPlaced,
			PurchaseAttempt listener) {
		PlaceTool newTool =
				new PlaceTool(activity.getGameGrid(),
					activity.getBoardLayer(),
					this,
					activity.getActionLayer());
		newTool.setOnPlaced(onPlaced);
		newTool.setItemFactory(item);
		newTool.setListener(listener);
		// Unlike applyAction, this does not reset the previous tool, and pending actions keep
		// waiting.
		setTool(newTool);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return handleTouch(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return handleTouch(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return handleTouch(event);
	}

	/**
	 * The callback runs after each placement that a place tool drops on the grid.
	 */
	public void addPlacedCallback(Runnable callback) {
		placedCallbacks.add(callback);
	}

	void onPlaced() {
		// Runs the callbacks in the order they were added; a callback added twice runs twice.
		for (Runnable callback : placedCallbacks) {
			callback.run();
		}
	}

	public TouchTool getTool() {
		return currentTool;
	}

	public void updateToolTip() {
		HudLayer hud = activity.getActionLayer(); 
		if (hud != null) {
			// currentTool must be set before this runs, because its tooltip path is read here.
			hud.setSideIcon(currentTool.getToolTip());
		}
	}
}
