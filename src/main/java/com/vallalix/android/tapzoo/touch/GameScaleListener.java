package com.vallalix.android.tapzoo.touch;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

import com.vallalix.android.tapzoo.ZoomLayer;

class GameScaleListener extends ScaleGestureAdapter {
		final ToolSelector owner;
		final ZoomLayer view;
		
		GameScaleListener(ToolSelector owner,
				ZoomLayer view) {
			super();
			this.owner = owner;
			this.view = view;
		}
		
		@Override
		public boolean onScaleBegin(PinchScaleDetector detector) {
			// PinchScaleDetector calls this on every move of a pinch, so the zoom follows the
			// fingers; onScale, called once as the pinch starts, sets the anchor.
			view.zoomBy(detector.getScaleFactor());
			return true;
		}

		@Override
		public boolean onScale(PinchScaleDetector detector) {
			CGPoint pt = CCDirector.sharedDirector().
					convertToGL(CGPoint.
							make(detector.getFocusX(),
									detector.getFocusY()));
			view.setAnchor(pt.x, pt.y);
			return true;
		}

		@Override
		public void onScaleEnd(PinchScaleDetector detector) {
			super.onScaleEnd(detector);
		}
	}
