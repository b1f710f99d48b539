/*
 * One placed object from the server JSON: name, grid position, count, last harvest time and a
 * selected flag. Animal status comes from the JSON, while sidewalk and tree status are worked out
 * from the name.
 */
package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

public class GameObjectData {

	public String name;
	public int x;
	public int y;
	public int count;
	public long lastHarvestedAtTimestamp;
	public int selected;

	private boolean isAnimal;
	private boolean isSidewalk;
	private boolean isTree;

	public GameObjectData() {
	}

	public GameObjectData(String name, int x, int y, int count,
	        long lastHarvestedAtTimestamp, int selected, boolean isAnimal,
	        boolean isSidewalk) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.count = count;
		this.lastHarvestedAtTimestamp = lastHarvestedAtTimestamp;
		this.selected = selected;
		this.isAnimal = isAnimal;
		this.isSidewalk = isSidewalk;
	}

	@JsonAnySetter
	public void ignoreUnknownProperty(String ignoredName,
	        final Object ignoredValue) {
		// The mere presence of "isBreeding", whatever its value, marks the object as an animal;
		// any other unknown property is dropped.
		if (ignoredName.equals("isBreeding")) {
			isAnimal = true;
		}
	}

	public boolean isAnimal() {
		return isAnimal;
	}

	public boolean isSidewalk() {
		// Judged by name alone, e.g. "Stone Sidewalk" is a sidewalk.
		return name.contains("Sidewalk");
	}

	public boolean isTree() {
		// E.g. "Apple Tree" is a tree, but a bare "Tree" is not, since the suffix needs its
		// leading space; "Strawberry Bush" is the single name counted without it.
		return name.endsWith(" Tree") || name.equals("Strawberry Bush");
	}

}
