/*
 * Websocket token listener with added callbacks for received game data, updated game data and
 * round changes.
 */
package de.qualavan.cardgame.wsclient;

import de.qualavan.lib.mobile.GameData;

public interface GameDataListener extends org.jwebsocket.api.WebSocketClientTokenListener {

    void onGameData(GameData pData);

    void onRoundChanged(Integer pRound);

    void onGameDataUpdated(GameData pData);
}
