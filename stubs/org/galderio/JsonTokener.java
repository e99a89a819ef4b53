// Stand-in for org.json's JSONTokener under this project's renamed package: holds a JSON text and parses it with Gson.
package org.galderio;

import com.google.gson.JsonParser;

public class JsonTokener {
    private final String source;

    public JsonTokener(String source) {
        this.source = source;
    }

    com.google.gson.JsonObject nextObject() {
        try {
            return JsonParser.parseString(source).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new JsonException("A JsonObject text must be an object: " + e.getMessage());
        }
    }
}
