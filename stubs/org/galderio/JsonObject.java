// Stand-in for org.json's JSONObject under this project's renamed package: a JSON object kept as a Gson tree.
// Values come back as org.json gives them: Integer when a whole number fits, else Long or Double; String; Boolean;
// JsonObject; JsonArray; null for JSON null. put(key, null) removes the key.
package org.galderio;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.util.Iterator;

public class JsonObject {
    final com.google.gson.JsonObject json;

    public JsonObject() {
        this(new com.google.gson.JsonObject());
    }

    public JsonObject(JsonTokener tokener) {
        this(tokener.nextObject());
    }

    JsonObject(com.google.gson.JsonObject json) {
        this.json = json;
    }

    public Iterator keys() {
        return json.keySet().iterator();
    }

    public Object get(String key) {
        if (!json.has(key)) {
            throw new JsonException("JsonObject[\"" + key + "\"] not found.");
        }
        return unwrap(json.get(key));
    }

    public JsonObject put(String key, Object value) {
        if (value == null) {
            json.remove(key);
        } else {
            json.add(key, wrap(value));
        }
        return this;
    }

    public JsonObject getJsonObject(String key) {
        Object value = get(key);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw new JsonException("JsonObject[\"" + key + "\"] is not a JsonObject.");
    }

    public JsonArray getJsonArray(String key) {
        Object value = get(key);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        throw new JsonException("JsonObject[\"" + key + "\"] is not a JsonArray.");
    }

    @Override
    public String toString() {
        return json.toString();
    }

    static Object unwrap(JsonElement e) {
        if (e.isJsonObject()) {
            // Each get returns a new JsonObject or JsonArray wrapping the same Gson tree, so two
            // gets are never the same instance, unlike org.json, which hands back the stored
            // object itself.
            return new JsonObject(e.getAsJsonObject());
        } else if (e.isJsonArray()) {
            return new JsonArray(e.getAsJsonArray());
        } else if (e.isJsonNull()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        } else if (p.isString()) {
            return p.getAsString();
        }
        String n = p.getAsString();
        if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0) {
            return p.getAsDouble();
        }
        BigInteger i = p.getAsBigInteger();
        return i.bitLength() < 32 ? (Object) i.intValue() : i.bitLength() < 64 ? (Object) i.longValue() : i;
    }

    static JsonElement wrap(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        } else if (value instanceof JsonArray) {
            return ((JsonArray) value).json;
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        // Any other value, including a Map or Collection, is stored here as its toString() text,
        // whereas org.json writes a Map or Collection out as a nested object or array.
        return new JsonPrimitive(value.toString());
    }
}
