/*
 * Owns one jWebSocket token client and the listeners that hear from it. The constructor wires a
 * ConnectionListener into the client and a ConnectionHandler that holds this object only weakly.
 * start launches a ConnectionThread that opens the socket, logs in, registers the current game
 * data and drains the outbox. Incoming events pass from the client to ConnectionListener, then as
 * Android messages through the handler to the registered listeners. The worker reads gameData at
 * each registration, and ConnectionListener replaces it when the server answers.
 */
package de.evmenia.maumau.android.technical.connection;

import common.util.SizedList;

import de.evmenia.maumau.android.moves.AppLog;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.cardgame.wsclient.ThreadSafeQueue;
import de.qualavan.lib.mobile.GameData;

import java.lang.ref.WeakReference;
import java.util.List;

public class Connection {
    static final String TAG = Connection.class.getSimpleName();
    /**
     * Read by ConnectionHandler on each dispatch; addListener keeps duplicates out.
     */
    private List<org.jwebsocket.api.WebSocketClientTokenListener> listeners = new SizedList<>(0);
    ConnectionListener clientListener;
    /**
     * ConnectionHandler uses Android's no-argument Handler constructor, so it binds to the looper
     * of the thread that constructs this Connection. That thread must have a looper, and listener
     * callbacks run on it.
     */
    final ConnectionHandler handler;
    org.jwebsocket.client.token.BaseTokenClient client;
    /**
     * ConnectionListener overwrites this with the server's reply, so a reconnect registers with
     * the latest data.
     */
    GameData gameData;
    /**
     * GameBroker.send fills this queue and ConnectionThread drains it one item per pass; the
     * no-argument constructor leaves it null.
     */
    ThreadSafeQueue outbox;
    private ConnectionThread worker;

    public Connection() {
        this(new KMMGameData(), null);
    }

    public Connection(GameData gameData, ThreadSafeQueue outbox) {
        this.gameData = gameData;
        this.clientListener = new ConnectionListener(this);
        client = new org.jwebsocket.client.token.BaseTokenClient();
        client.addListener(clientListener);
        this.outbox = outbox;
        this.handler = new ConnectionHandler(new WeakReference(this));
    }

    void sendRegistration(GameData gameData) {
        try {
            AppLog.debug(TAG, "sendRegistration() with: " + gameData.toString());
            org.jwebsocket.token.Token store = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.plugins.RegistrationManager", "registration");
            GameMessageCodec.writeGameData(gameData, store);
            client.sendToken(store);
        } catch (org.jwebsocket.kit.WebSocketException e) {
            AppLog.error(TAG, "sendRegistration() error", e);
        }
    }

    /**
     * Each call replaces worker; a previous worker keeps running unless stop was called on it
     * first.
     */
    public synchronized void start() {
        worker = new ConnectionThread(this);
        worker.start();
    }

    public void addListener(org.jwebsocket.api.WebSocketClientTokenListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            AppLog.debug(TAG, "addListener() listener added: " + listener.getClass().getSimpleName());
        }
    }

    public void removeListener(org.jwebsocket.api.WebSocketClientTokenListener listener) {
        if (listeners.remove(listener)) {
            AppLog.debug(TAG, "removeListener() listener removed: " + listener.getClass().getSimpleName());
        }
    }

    public synchronized boolean isRunning() {
        return worker != null && worker.running;
    }

    /**
     * Only lowers the worker's flag, so the thread leaves its loop after its current pass. The
     * socket stays open until close is called. worker must already have been set by start.
     */
    public synchronized void stop() {
        worker.running = false;
        listeners.clear();
    }

    public void close() {
        try {
            AppLog.debug(TAG, "close() closing connection");
            client.disconnect();
            client.close();
        } catch (org.jwebsocket.kit.WebSocketException e) {
            AppLog.error(TAG, "close() error", e);
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    public List<org.jwebsocket.api.WebSocketClientTokenListener> getListeners() {
        return listeners;
    }

    /**
     * Returns the outbox queue, not a listener.
     */
    public ThreadSafeQueue getListener() {
        return outbox;
    }
}
