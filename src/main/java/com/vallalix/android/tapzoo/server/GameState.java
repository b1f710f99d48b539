/*
 * Wraps parsed saved-game JSON and offers read views of it: alert and server message texts, offer
 * rewards, sale data, a PlayerState built from farm data, staff names and placed objects made by
 * GameObjectFactory. fromJson is the only way to create one and returns null for empty input or a
 * parse failure. Methods that read farm data expect the response to carry a game state, since
 * getFarmData is null otherwise.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GrowingObject;
import com.vallalix.android.tapzoo.model.GameObjectFactory;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameState {
	/**
	 * E.g. null, "" and "{}" count as no content, but " {}" with a leading space does not.
	 */
	private static boolean isContentPresent(String jsonData) {
		return jsonData != null && jsonData.length() != 0
		        && !jsonData.equals("{}");
	}

	public static GameState fromJson(String jsonResponse) {
		if (isContentPresent(jsonResponse)) {
			// A parse failure is swallowed so the caller gets the same null as for empty input;
			// fromJsonString has already logged the text.
			try {
				SavedGameData data = SavedGameData
				        .fromJsonString(jsonResponse);
				return new GameState(data);
			} catch (IOException e) {
			}
		}
		return null;
	}

	SavedGameData savedGameData;

	private GameState(SavedGameData gameData) {
		this.savedGameData = gameData;
	}

	private GameServiceResponseData gameServiceResponse() {
		return savedGameData.gameServiceResponse;
	}

	public String getAlertTwoButtonURLMessage() {
		return gameServiceResponse().alertTwoButtonURLMessage;
	}

	public String getAlertTwoButtonURLTitle() {
		return gameServiceResponse().alertTwoButtonURLTitle;
	}

	public String getAlertTwoButtonURLURL() {
		return gameServiceResponse().alertTwoButtonURLURL;
	}

	/**
	 * Null when the response carries no game state; callers below dereference it directly, so the
	 * neighbour visit checks it first.
	 */
	public FarmData getFarmData() {
		// Returns null when the response has no gameState, so the farm-data getters below need it
		// to be present.
		return gameServiceResponse().getGameState() != null ? gameServiceResponse()
		        .getGameState().farmData
		        : null;
	}

	public GameGrid getGameGrid() {
		return new GameGrid(this);
	}

	/**
	 * E.g. map number 2 gives map id 5.
	 */
	public int getMapId() {
		return getFarmData().getMapNumber() + 3;
	}

	public int getOfferCoins() {
		return gameServiceResponse().getOfferReceivedMoney();
	}

	public int getOfferStars() {
		return gameServiceResponse().getOfferReceivedGold();
	}

	/**
	 * Builds a new PlayerState on each call; stars come from the farm's gold field.
	 */
	public PlayerState getPlayer() {
		PlayerState player = new PlayerState();
		player.setCoins(getFarmData().coins);
		player.setStars(getFarmData().gold);
		player.setExperience(getFarmData().experience);
		player.setStaff(getStaff());
		return player;
	}

	public String getServerMessageForUser() {
		return gameServiceResponse().serverMessageForUser;
	}

	public long getServerTime() {
		return gameServiceResponse().getServerTime();
	}

	public long getServerTimeInSecs() {
		return gameServiceResponse().getServerTime();
	}

	/**
	 * Collects every object whose name contains "Ranger", keeping duplicates in object order.
	 */
	List<String> getStaff() {
		List<String> staff = new ArrayList<String>();
		for (GameObjectData data : getFarmData().getGameObjects()) {
			if (data.name.contains("Ranger")) {
				staff.add(data.name);
			}
		}
		return staff;
	}

	public int iapSale() {
		return gameServiceResponse().iapSale();
	}

	public long iapSaleEndTS() {
		return gameServiceResponse().iapSaleEndTS();
	}

	public List<PlacedObject> makeGridObjects() {
		List<PlacedObject> result = new ArrayList<PlacedObject>();
		for (GameObjectData data : getFarmData().getGameObjects()) {
			// Objects the factory cannot create come back null and are skipped.
			PlacedObject pObject = GameObjectFactory.getInstance().create(data);
			if (pObject != null) {
				// Growing objects have their growth reset with this constant.
				if (pObject.isGrowing()) {
					((GrowingObject) pObject)
					        .resetGrowth(9223372034707292160L);
				}
				result.add(pObject);
			}
		}
		return result;
	}

	public void setIapSale(int iapSale) {
		// Writes into the parsed response, so later iapSale() calls see the new value.
		gameServiceResponse().iapSale = iapSale;
	}
}
