package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * The tool modes the menus switch between; each mode creates its own tool for ToolSelector.
 */
public enum PointerMode {
	MULTI {
		@Override
		public TouchTool createTool(ZooActivity activity) {
			return new MultiTool(activity);
		}
	},
	NEIGHBOR {
		@Override
		public TouchTool createTool(ZooActivity activity) {
			// NEIGHBOR is the only mode whose tool is built without the activity.
			return new HomeTool();
		}
	},
	MOVE {
		@Override
		public TouchTool createTool(ZooActivity activity) {
			return new MoveTool(activity);
		}
	},
	SELL {
		@Override
		public TouchTool createTool(ZooActivity activity) {
			return new SellTool(activity);
		}
	};

	/**
	 * Each call builds a new tool, so two calls never share one instance.
	 */
	public abstract TouchTool createTool(ZooActivity activity);
}
