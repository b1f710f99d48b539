/*
 * Loads a neighbor's game state from the server off the UI thread and shows it. doInBackground
 * delegates to fetch, and onPostExecute delegates to showResult. A result is applied to the
 * activity only while the activity is still running and the response carries farm data. In every
 * other case a NeighborConnectionError dialog opens.
 */
package com.vallalix.android.tapzoo.scene;

import android.os.AsyncTask;

import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.ui.NeighborConnectionError;

class FetchNeighborTask extends
		AsyncTask<Void, Boolean, GameState> {
	final ShowNeighborRunnable owner;

	FetchNeighborTask(ShowNeighborRunnable owner) {
		this.owner = owner;
	}

	protected GameState fetch(Void... params) {
		Logger.d("lifecycle", "fetching neighbor data: " + System.currentTimeMillis());
		return new TapZooServer().getNeighbor();
	}

	protected void showResult(GameState result) {
		// Once the activity has shut down, the result is dropped and no dialog is opened.
		if (owner.scene.activity.isShutdown()) {
			return;
		}
		
		// A response without a game state holds no zoo to show.
		if (result != null && result.getFarmData() != null) {
			Logger.d("lifecycle", "showing neighbor: " + System.currentTimeMillis());
			owner.scene.activity.applyGameState(result);
			Logger.d("lifecycle", "after show neighbor: " + System.currentTimeMillis());
		} else {
			new NeighborConnectionError(owner.scene, owner.context).show();
		}
	}

	@Override
	protected GameState doInBackground(Void... params) {
		return fetch(params);
	}

	@Override
	protected void onPostExecute(GameState result) {
		showResult(result);
	}
}
