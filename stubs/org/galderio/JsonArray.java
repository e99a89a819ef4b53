// Stand-in for org.json's JSONArray under this project's renamed package: a JSON array kept as a Gson tree.
package org.galderio;

public class JsonArray {
    final com.google.gson.JsonArray json;

    public JsonArray() {
        this(new com.google.gson.JsonArray());
    }

    JsonArray(com.google.gson.JsonArray json) {
        this.json = json;
    }

    public int length() {
        return json.size();
    }

    public Object get(int index) {
        if (index < 0 || index >= json.size()) {
            throw new JsonException("JsonArray[" + index + "] not found.");
        }
        return JsonObject.unwrap(json.get(index));
    }

    public JsonArray put(Object value) {
        json.add(JsonObject.wrap(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
