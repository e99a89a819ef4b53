// Obfuscated name of jWebSocket's client event; the client hands out org.jwebsocket.api.WebSocketClientEvent, its subclass.
package org.b.a;

public class a_2 {
}
