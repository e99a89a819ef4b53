// Obfuscated name of jWebSocket's TokenFactory: a(ns, type) makes the same token as TokenFactory.createToken.
package org.b.f;

import org.jwebsocket.token.TokenFactory;

public class d_2 {

    public static c_2 a(String ns, String type) {
        return TokenFactory.createToken(ns, type);
    }
}
