/*
 * Server response body: an in-app sale flag and end timestamp, a two-button alert with URL, server
 * time, a message for the user, offer rewards in money and gold, and the nested game state.
 * Properties with no matching field go to the any-setter and are dropped.
 */
package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

@SuppressWarnings("unused")
public class GameServiceResponseData {

	public int iapSale;
	public long iapSaleEndTS;
	public String alertTwoButtonURLMessage;
	public String alertTwoButtonURLTitle;
	public String alertTwoButtonURLURL;
	public long serverTime;
	public String serverMessageForUser;
	public int offerReceivedMoney;
	public int offerReceivedGold;
	public GameStateData gameState;

	/**
	 * Null when the JSON has no gameState property.
	 */
	public GameStateData getGameState() {
		return gameState;
	}

	public int getOfferReceivedGold() {
		return offerReceivedGold;
	}

	public int getOfferReceivedMoney() {
		return offerReceivedMoney;
	}

	public long getServerTime() {
		return serverTime;
	}

	public int iapSale() {
		return iapSale;
	}

	public long iapSaleEndTS() {
		return iapSaleEndTS;
	}

	/**
	 * Ignores JSON properties that have no matching field.
	 */
	@JsonAnySetter
	public void ignoreUnknownProperty(String ignoredName,
	        final Object ignoredValue) {
	}

}
