/*
 * Receives the jWebSocket client's callbacks and turns each into an Android Message posted to the
 * Connection's handler, which calls the listeners on its own thread. Tokens are sorted by type and
 * namespace. An online-players count becomes what 4, a registration reply 5 and a profile-name
 * reply 6; the last two also replace connection.gameData. Any other token is forwarded as 3.
 */
package de.evmenia.maumau.android.technical.connection;

import android.os.Message;

import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.lib.mobile.GameData;

public class ConnectionListener implements GameDataListener {
    final Connection connection;

    public ConnectionListener(Connection connection) {
        this.connection = connection;
    }

    /**
     * what 0; the event is attached, but the handler passes null instead.
     */
    public void processOpened(org.jwebsocket.api.WebSocketClientEvent c) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = c;
        connection.handler.sendMessage(msg);
    }

    /**
     * Raw packets are ignored; only parsed tokens are handled.
     */
    public void processPacket(org.jwebsocket.api.WebSocketClientEvent c, org.jwebsocket.api.WebSocketPacket s) {
    }

    public void processClosed(org.jwebsocket.api.WebSocketClientEvent c) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = c;
        connection.handler.sendMessage(msg);
    }

    public void processToken(org.jwebsocket.api.WebSocketClientEvent c, org.jwebsocket.token.Token s) {
        Message msg = new Message();
        // rrpc tokens with any other method are dropped. The first args entry must be an Integer:
        // args [12] posts what 4 with 12.
        if ("rrpc".equals(s.getType())) {
            if (s.getString("method").equals("receiveOnlinePlayersCount")) {
                Integer count = (Integer) s.getList("args").get(0);
                // clientListener is this object, so this only posts what 4.
                connection.clientListener.onRoundChanged(count);
            }
        } else if (s.getType() != null && "de.qualavan.cardgame.server.plugins.RegistrationManager".equals(s.getNS())) {
            if (s.getType().equals("response")) {
                String reqType = s.getString("reqType");
                if (reqType.equals("registration")) {
                    KMMGameData gameData = GameMessageCodec.parseScoreData(s);
                    Integer id = s.getInteger("id");
                    // The id is set only when the reply carries one.
                    if (id != null) {
                        gameData.setId(id);
                    }
                    msg.what = 5;
                    msg.obj = gameData;
                    connection.handler.sendMessage(msg);
                    // Stored after posting, so the registration that ConnectionThread sends on a
                    // reconnect carries this reply's data.
                    connection.gameData = gameData;
                }
                // A reply with the error flag present, true or false, is skipped; only a missing
                // flag counts as success.
                if (reqType.equals("profilename") && s.getBoolean("error") == null) {
                    KMMGameData gameData = GameMessageCodec.parseStats(s);
                    // the reply has no player id; the next registration needs it
                    gameData.setPlayerId(connection.gameData.playerId());
                    msg.what = 6;
                    msg.obj = gameData;
                    connection.handler.sendMessage(msg);
                    connection.gameData = gameData;
                }
            }
        } else {
            msg.what = 3;
            msg.obj = s;
            connection.handler.sendMessage(msg);
        }
    }

    /**
     * Posts the count as what 4; processToken calls this too.
     */
    public void onRoundChanged(Integer onlinePlayersCount) {
        Message roundWinner = new Message();
        roundWinner.what = 4;
        roundWinner.obj = onlinePlayersCount;
        connection.handler.sendMessage(roundWinner);
    }

    /**
     * Empty: game data reaches listeners only through the handler.
     */
    @Override
    public void onGameDataUpdated(GameData gameData) {

    }

    @Override
    public void onGameData(GameData gameData) {

    }
}
