// Stand-in for jWebSocket's token listener: the four callbacks of the token client.
package org.jwebsocket.api;

import org.jwebsocket.token.Token;

public interface WebSocketClientTokenListener {

    void processOpened(WebSocketClientEvent event);

    void processPacket(WebSocketClientEvent event, WebSocketPacket packet);

    void processToken(WebSocketClientEvent event, Token token);

    void processClosed(WebSocketClientEvent event);
}
