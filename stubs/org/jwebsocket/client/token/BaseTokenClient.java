// Stand-in for jWebSocket's token client, over Java-WebSocket: open(url) connects (waits up to 5 s), login sends the
// jWebSocket system login token, tokens go out as one JSON text frame each (org.calranix.JsonBridge) with a running
// "utid", and every received frame is reported to the listeners as packet, then as token; opened/closed likewise.
// Callbacks run on Java-WebSocket's reader thread.
package org.jwebsocket.client.token;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.calranix.JsonBridge;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.api.WebSocketClientTokenListener;
import org.jwebsocket.kit.RawPacket;
import org.jwebsocket.kit.WebSocketException;
import org.jwebsocket.token.MapToken;
import org.jwebsocket.token.Token;
import org.jwebsocket.token.TokenFactory;
import org.talbetia.Store;

/**
 * Connects through Java-WebSocket, giving up after five seconds, and sends each token as one JSON
 * text frame stamped with an increasing utid; send is synchronized so the counter and the frames
 * stay in step. Each received frame reaches every listener as a packet, then as a token, on the
 * socket's reader thread. A socket that never connected reports no close to the listeners.
 */
public class BaseTokenClient {
    private final List<WebSocketClientTokenListener> listeners = new CopyOnWriteArrayList<>();
    private volatile WebSocketClient socket;
    private int utid;

    public void addListener(WebSocketClientTokenListener listener) {
        listeners.add(listener);
    }

    public void open(String url) throws WebSocketException {
        WebSocketClient s;
        try {
            s = new Socket(new URI(url));
            if (s.connectBlocking(5, TimeUnit.SECONDS)) {
                socket = s;
                return;
            }
        } catch (URISyntaxException | InterruptedException e) {
            throw new WebSocketException("open " + url, e);
        }
        s.close();
        throw new WebSocketException("could not connect to " + url);
    }

    public void login(String username, String password) throws WebSocketException {
        Token token = TokenFactory.createToken("org.jwebsocket.plugins.system", "login");
        token.setString("username", username);
        token.setString("password", password);
        sendToken(token);
    }

    public void sendToken(Token token) throws WebSocketException {
        send(token);
    }

    protected synchronized void send(Store token) throws WebSocketException {
        if (!isConnected()) {
            throw new WebSocketException("not connected");
        }
        token.putInteger("utid", ++utid);
        try {
            socket.send(JsonBridge.encodeStore(token).getContent("UTF-8"));
        } catch (Exception e) {
            throw new WebSocketException("send " + token.getType(), e);
        }
    }

    public boolean isConnected() {
        WebSocketClient s = socket;
        return s != null && s.isOpen();
    }

    /** Closes the connection and waits until it is closed. */
    public void disconnect() throws WebSocketException {
        WebSocketClient s = socket;
        if (s != null) {
            try {
                s.closeBlocking();
            } catch (InterruptedException e) {
                throw new WebSocketException("disconnect", e);
            }
        }
    }

    /** Closes the connection and lets it go; open() makes a new one. */
    public void close() throws WebSocketException {
        disconnect();
        socket = null;
    }

    private class Socket extends WebSocketClient {

        Socket(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            for (WebSocketClientTokenListener l : listeners) {
                l.processOpened(new WebSocketClientEvent());
            }
        }

        @Override
        public void onMessage(String text) {
            RawPacket packet;
            try {
                packet = new RawPacket(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
            Token token = new MapToken(JsonBridge.decodeStore(packet));
            WebSocketClientEvent event = new WebSocketClientEvent();
            for (WebSocketClientTokenListener l : listeners) {
                l.processPacket(event, packet);
                l.processToken(event, token);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (code != CloseFrame.NEVER_CONNECTED) {
                for (WebSocketClientTokenListener l : listeners) {
                    l.processClosed(new WebSocketClientEvent());
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
