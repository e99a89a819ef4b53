/*
 * Callback interface for client events: adds the online player count and the confirmed
 * registration to the standard jWebSocket token events.
 */
package de.qualavan.cardgame.wsclient;

import de.qualavan.lib.mobile.GameData;

import org.jwebsocket.api.WebSocketClientTokenListener;

public interface KMMClientListener extends WebSocketClientTokenListener {

	/**
	 * @param count
	 */
	void onlinePlayers(Integer count);

	/**
	 * @param player
	 */
	void registration(GameData player);

}
