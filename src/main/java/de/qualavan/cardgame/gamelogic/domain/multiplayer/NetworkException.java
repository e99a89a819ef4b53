/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package de.qualavan.cardgame.gamelogic.domain.multiplayer;

public class NetworkException extends RuntimeException {
    private static final long serialVersionUID = 2553311198247751710L;

    public NetworkException(String message) {
	super(message);
    }
}
