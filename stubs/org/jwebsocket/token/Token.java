// Stand-in for jWebSocket's Token: its member names over the project's own token store (org.talbetia.Store).
package org.jwebsocket.token;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import common.collection.ValueMap;

/**
 * Gives the jWebSocket Token member names, each passing straight to the matching Store method;
 * getMap copies every entry into a new ValueMap.
 */
public interface Token extends org.talbetia.Store {

    default String getNS() {
        return getNamespace();
    }

    default Object getObject(String key) {
        return getValue(key);
    }

    /** All entries, copied into a new map. */
    default Map getMap() {
        Map map = new ValueMap();
        for (Iterator<String> keys = keys(); keys.hasNext();) {
            String key = keys.next();
            map.put(key, getValue(key));
        }
        return map;
    }

    default Iterator<String> getKeyIterator() {
        return keys();
    }

    default void setString(String key, String value) {
        putString(key, value);
    }

    default void setInteger(String key, Integer value) {
        putInteger(key, value);
    }

    default void setBoolean(String key, Boolean value) {
        putBoolean(key, value);
    }

    default void setList(String key, List value) {
        putList(key, value);
    }

    default void setMap(String key, Map value) {
        putMap(key, value);
    }
}
