/*
 * Builds jWebSocket tokens for the namespace of the MauMauCardGame server listener and sends them
 * through one shared WSClient, one method per command type (newgame, quitgame, move,
 * startwatching, stopwatching). Most methods drop a WebSocketException silently, while sendMove
 * reports failures to its caller.
 */
package de.qualavan.cardgame.wsclient;

import org.jwebsocket.kit.WebSocketException;
import org.jwebsocket.token.Token;
import org.jwebsocket.token.TokenFactory;

/**
 * A helper class to create and send tokens for specific game commands.
 */
public class WSGameCommands {

	/**
	 * Set only in the constructor, and used by every send method.
	 */
	private WSClient mWSClient;

	public WSGameCommands(WSClient aWSClient) {
		this.mWSClient = aWSClient;
	}

	@Deprecated
	public void sendStartGame() {
		Token aToken = TokenFactory.createToken(
				"de.qualavan.cardgame.server.listener.MauMauCardGame", "newgame");
		// A failed send is swallowed here, so callers get no sign that the command never reached
		// the server.
		try {
			mWSClient.send(aToken);
		} catch (WebSocketException e) {
		}
	}

	@Deprecated
	public void sendQuitGame() {
		Token aToken = TokenFactory.createToken(
				"de.qualavan.cardgame.server.listener.MauMauCardGame", "quitgame");
		try {
			mWSClient.send(aToken);
		} catch (WebSocketException e) {
		}
	}

	@Deprecated
	public void sendMove(KMMGameData player) throws Exception {
		// Any failure while building, filling or sending the token is rethrown as one generic
		// Exception, with the original as its cause.
		try {
			Token aToken = TokenFactory.createToken(
					"de.qualavan.cardgame.server.listener.MauMauCardGame", "move");
			Tools.addMove2Token(player, aToken);
			mWSClient.send(aToken);
		} catch (Exception e) {
			throw new Exception("error on sendMove", e);
		}

	}

	@Deprecated
	public void sendWatchGames() {
		Token aToken = TokenFactory.createToken(
				"de.qualavan.cardgame.server.listener.MauMauCardGame",
				"startwatching");
		try {
			mWSClient.send(aToken);
		} catch (WebSocketException e) {
		}
	}

	@Deprecated
	public void sendQuitWatchGames() {
		Token aToken = TokenFactory.createToken(
				"de.qualavan.cardgame.server.listener.MauMauCardGame",
				"stopwatching");
		try {
			mWSClient.send(aToken);
		} catch (WebSocketException e) {
		}
	}

}
