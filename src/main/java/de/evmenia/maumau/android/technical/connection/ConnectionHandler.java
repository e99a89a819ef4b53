/*
 * Fans each Message that ConnectionListener posts out to the listeners of the Connection it weakly
 * references. msg.what selects the callback: 4, 5 and 6 reach only GameDataListener instances,
 * with an Integer or GameData payload, while 0, 2 and 3 reach every listener. An exception during
 * dispatch is caught and logged at debug level. It stops delivery of that message to the remaining
 * listeners but does not affect later messages.
 */
package de.evmenia.maumau.android.technical.connection;

import android.os.Handler;
import android.os.Message;

import de.evmenia.maumau.android.moves.AppLog;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.lib.mobile.GameData;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ConnectionHandler extends Handler {
    private final String TAG = ConnectionHandler.class.getSimpleName();
    /**
     * Weak, so this handler does not keep the Connection reachable.
     */
    private WeakReference<Connection> connectionRef;

    public ConnectionHandler(WeakReference<Connection> connectionRef) {
        this.connectionRef = connectionRef;
    }

    @Override
    public void handleMessage(Message msg) {
        Connection manager = connectionRef.get();
        try {
            List<org.jwebsocket.api.WebSocketClientTokenListener> listeners = manager.getListeners();
            // Codes not listed, such as 1, are ignored.
            switch (msg.what) {
                // 4: online players count taken from an rrpc token.
                case 4:
                    Iterator itr = listeners.iterator();
                    while (itr.hasNext()) {
                        Object listener = itr.next();
                        if (listener instanceof GameDataListener) {
                            ((GameDataListener) listener).onRoundChanged((Integer) msg.obj);
                        }
                    }
                    break;
                // 5: game data parsed from a registration response.
                case 5:
                    for (Object listener : listeners) {
                        if (listener instanceof GameDataListener) {
                            ((GameDataListener) listener).onGameData((GameData) msg.obj);
                        }
                    }
                    break;
                // 6: stats parsed from a profile name response.
                case 6:
                    for (Object listener : listeners) {
                        if (listener instanceof GameDataListener) {
                            ((GameDataListener) listener).onGameDataUpdated((GameData) msg.obj);
                        }
                    }
                    break;
                // 0 and 2 deliver null to listeners, not the event that ConnectionListener put in
                // msg.obj.
                case 0:
                    for (org.jwebsocket.api.WebSocketClientTokenListener listener : listeners) {
                        listener.processOpened(null);
                    }
                    break;
                case 2:
                    for (org.jwebsocket.api.WebSocketClientTokenListener listener : listeners) {
                        listener.processClosed(null);
                    }
                    break;
                // 3: any other token, forwarded unchanged with a null event.
                case 3:
                    for (org.jwebsocket.api.WebSocketClientTokenListener listener : listeners) {
                        listener.processToken(null, (org.jwebsocket.token.Token) msg.obj);
                    }
                    break;
            }
        } catch (Exception ex) {
            AppLog.debug(TAG, ex.getMessage());
        }
    }
}
