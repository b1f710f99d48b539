/*
 * Farm snapshot read from the server JSON: placed objects, coins, gold, experience, map number and
 * an optional database dump file. The @JsonAnySetter method receives every property with no
 * matching field, so unknown keys are dropped instead of failing the parse.
 */
package com.vallalix.android.tapzoo.server;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAnySetter;

@SuppressWarnings("unused")
public class FarmData {

	public List<GameObjectData> gameObjects;
	public int coins;
	public int gold;
	public long experience;
	public String dbFile;
	public int mapNumber;
	public int isDBDump;

	public int getCoins() {
		return coins;
	}

	public String getDbFile() {
		return dbFile;
	}

	public List<GameObjectData> getGameObjects() {
		return gameObjects;
	}

	public int getMapNumber() {
		return mapNumber;
	}

	/**
	 * Ignores JSON properties that have no matching field.
     */
	@JsonAnySetter
	public void ignoreUnknownProperty(String ignoredName, final Object ignoredValue) {
	}

	/**
	 * Only the value 1 counts as a dump; 0 or any other number reads as false.
	 */
	public boolean isDbDump() {
		return isDBDump == 1;
	}

}
