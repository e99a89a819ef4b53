// Stand-in for jWebSocket's RPC plugin listener: takes the client's callbacks and does nothing with them (the app
// answers its one server call, receiveOnlinePlayersCount, in its own dispatcher).
package org.jwebsocket.client.plugins.rpc;

import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.api.WebSocketClientTokenListener;
import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.token.Token;

public class RpcListener implements WebSocketClientTokenListener {

    @Override
    public void processOpened(WebSocketClientEvent event) {
    }

    @Override
    public void processPacket(WebSocketClientEvent event, WebSocketPacket packet) {
    }

    @Override
    public void processToken(WebSocketClientEvent event, Token token) {
    }

    @Override
    public void processClosed(WebSocketClientEvent event) {
    }
}
