// Obfuscated name of jWebSocket's WebSocketException; org.jwebsocket.kit.WebSocketException extends it, so both
// catch the client's errors.
package org.b.d;

public class b_2 extends Exception {

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
