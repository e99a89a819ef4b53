// Stand-in for jWebSocket's client event: the event object the client passes to its listeners (carries nothing).
package org.jwebsocket.api;

public class WebSocketClientEvent {
}
