// Stand-in for jWebSocket's TokenFactory: makes MapTokens.
package org.jwebsocket.token;

public class TokenFactory {

    public static Token createToken(String ns, String type) {
        return new MapToken(ns, type);
    }
}
