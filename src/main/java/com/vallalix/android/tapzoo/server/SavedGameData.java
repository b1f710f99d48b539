package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.util.Logger;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("unused")
public class SavedGameData {

	private static final ObjectMapper objectMapper = new ObjectMapper();

	/**
     * Parses saved game JSON, treating the quoted string "null" as a JSON null.
     * The input is logged before the parse error is rethrown.
	 */
	public static SavedGameData fromJsonString(String jsonString) throws IOException {
        try {
            // Replaces every quoted "null" string, including inside other values.
            jsonString = jsonString.replace("\"null\"", "null");
            return objectMapper.readValue(jsonString, SavedGameData.class);
        } catch (IOException e) {
            Logger.error("Saved Game", "Saved game data: " + jsonString);
            throw e;
        }
	}

    public GameServiceResponseData gameServiceResponse;

	/**
	 * Ignores JSON properties that have no matching field.
	 */
	@JsonAnySetter
	public void ignoreUnknownProperty(String ignoredName, final Object ignoredValue) {
	}

}
