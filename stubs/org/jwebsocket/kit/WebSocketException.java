// Stand-in for jWebSocket's WebSocketException: what the token client throws when it cannot connect or send.
package org.jwebsocket.kit;

public class WebSocketException extends org.b.d.b_2 {

    public WebSocketException(String message) {
        super(message, null);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
