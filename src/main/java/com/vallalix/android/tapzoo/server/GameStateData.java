package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * Wraps farmData; any extra JSON keys are dropped.
 */
public class GameStateData {
	public FarmData farmData;

	/**
	 * Ignores JSON properties that have no matching field.
	 */
	@JsonAnySetter
	public void ignoreUnknownProperty(String ignoredName,
	        final Object ignoredValue) {
	}
}
