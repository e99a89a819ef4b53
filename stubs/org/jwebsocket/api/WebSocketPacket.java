// Stand-in for jWebSocket's packet: a received text frame (the project's org.bridge.api.Entity).
package org.jwebsocket.api;

public interface WebSocketPacket extends org.bridge.api.Entity {
}
