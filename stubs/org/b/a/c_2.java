// Obfuscated name of jWebSocket's token listener: opened a(e), packet a(e, p), closed b(e), token a(e, t). It is a
// WebSocketClientTokenListener whose callbacks forward to these names, so the one client serves both.
package org.b.a;

import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.api.WebSocketClientTokenListener;
import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.token.Token;

public interface c_2 extends WebSocketClientTokenListener {

    void a(a_2 event);

    void a(a_2 event, d_2 packet);

    void b(a_2 event);

    void a(a_2 event, org.b.f.c_2 token);

    @Override
    default void processOpened(WebSocketClientEvent event) {
        a(event);
    }

    @Override
    default void processPacket(WebSocketClientEvent event, WebSocketPacket packet) {
        a(event, packet);
    }

    @Override
    default void processToken(WebSocketClientEvent event, Token token) {
        a(event, token);
    }

    @Override
    default void processClosed(WebSocketClientEvent event) {
        b(event);
    }
}
