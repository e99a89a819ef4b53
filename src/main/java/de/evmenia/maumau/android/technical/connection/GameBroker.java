/*
 * The app's entry point to the game socket. connect replaces any previous Connection with a new
 * one built from the user's status and starts it; listeners and outgoing messages then go to that
 * Connection. addListener, send and removeListener throw until connect has run once.
 */
package de.evmenia.maumau.android.technical.connection;

import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.cardgame.wsclient.ThreadSafeQueue;

public class GameBroker {
    private String errorMessage = "WSClient must not be null. Call init() before using GameBroker.";
    private Connection connection;

    /**
     * The worker is stopped before the socket is closed, because a running worker would reopen a
     * closed socket on its next retry. stop also clears the listeners, but it is skipped when the
     * worker is not running, so they are cleared here as well.
     */
    private void resetConnection() {
        if (connection != null) {
            if (connection.isRunning()) {
                connection.stop();
            }
            if (connection.getListeners() != null) {
                connection.getListeners().clear();
            }
            if (connection.isConnected()) {
                connection.close();
            }
        }
    }

    public void disconnect() {
        resetConnection();
    }

    /**
     * Creates the Connection, and so its Handler, on the calling thread. That thread must have a
     * looper and receives the listener callbacks.
     */
    public void connect(UserStatus userStatus) {
        resetConnection();

        KMMGameData gameData = new KMMGameData();
        gameData.setPlayerId(userStatus.getUser().getHashId());
        gameData.setPlayerName(userStatus.getUser().getAlias());
        gameData.setBot(userStatus.isBot());
        gameData.setLevel(userStatus.getUserPrefs().getLevel());
        gameData.setScore(userStatus.getUserPrefs().getScore());

        connection = new Connection(gameData, new ThreadSafeQueue());
        connection.start();
    }

    public void addListener(GameDataListener listener) {
        if (connection == null) {
            throw new RuntimeException(errorMessage);
        }
        connection.addListener(listener);
    }

    public void send(Object msg) {
        if (connection == null) {
            throw new RuntimeException(errorMessage);
        }
        // getListener returns the outbox. The worker sends the message once connected, and only if
        // it is a Token.
        connection.getListener().enqueue(msg);
    }

    public void removeListener(GameDataListener listener) {
        if (connection == null) {
            throw new RuntimeException(errorMessage);
        }
        connection.removeListener(listener);
    }
}
