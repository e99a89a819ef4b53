// Stand-in for jWebSocket's WebSocketException: what the token client throws when it cannot connect or send.
package org.jwebsocket.kit;

public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message, null);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
