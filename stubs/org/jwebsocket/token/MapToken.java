// Stand-in for jWebSocket's MapToken: the project's MapStore as a Token (both name sets).
package org.jwebsocket.token;

import java.util.Iterator;

import org.talbetia.MapStore;
import org.talbetia.Store;

public class MapToken extends MapStore implements Token {

    public MapToken(String ns, String type) {
        super(ns, type);
    }

    /** Copies every entry of a store, e.g. one decoded by org.calranix.JsonBridge. */
    public MapToken(Store source) {
        for (Iterator<String> keys = source.keys(); keys.hasNext();) {
            String key = keys.next();
            putValue(key, source.getValue(key));
        }
    }
}
