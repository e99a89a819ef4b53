// Obfuscated name of jWebSocket's Token: the short member names over the project's own token store (org.talbetia.Store).
package org.b.f;

import java.util.List;
import java.util.Map;

import org.talbetia.Store;

public interface c_2 extends Store {

    default String a() {
        return getType();
    }

    default String b() {
        return getNamespace();
    }

    default String c(String key) {
        return getString(key);
    }

    default Integer d(String key) {
        return getInteger(key);
    }

    default Boolean e(String key) {
        return getBoolean(key);
    }

    default List f(String key) {
        return getList(key);
    }

    default Map g(String key) {
        return getMap(key);
    }

    default void b(String key, String value) {
        putString(key, value);
    }

    default void b(String key, Integer value) {
        putInteger(key, value);
    }

    default void b(String key, Boolean value) {
        putBoolean(key, value);
    }

    default void b(String key, List value) {
        putList(key, value);
    }
}
