// Stand-in for org.json's JSONException under this project's renamed package: unchecked, like org.json's.
package org.galderio;

public class JsonException extends RuntimeException {

    public JsonException(String message) {
        super(message);
    }
}
