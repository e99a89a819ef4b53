package de.evmenia.maumau.android.technical.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.cardgame.wsclient.ThreadSafeQueue;
import de.qualavan.lib.mobile.GameData;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Connection against a WebSocket server on the loopback: login and registration go out as JSON
 * tokens, the server's registration reply comes back to a listener as game data (handler code 5).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private static final String REGISTRATION = "de.qualavan.cardgame.server.plugins.RegistrationManager";
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
            if (message.contains("\"type\":\"registration\"")) {
                conn.send("{\"ns\":\"" + REGISTRATION + "\",\"type\":\"response\",\"reqType\":\"registration\","
                        + "\"id\":42,\"playerId\":\"abc123\",\"playerName\":\"Ann+Lee\",\"scores\":120,\"level\":3,\"bot\":false}");
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    };
    private Connection connection;

    @After
    public void tearDown() throws Exception {
        if (connection != null) {
            connection.close2();
        }
        server.stop(1000);
    }

    @Test
    public void registrationReplyReachesListenerAsGameData() throws Exception {
        server.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        KMMGameData me = new KMMGameData();
        me.setPlayerId("d41d8cd98f00b204e9800998ecf8427e");
        me.setPlayerName("Ann Lee");
        me.setLevel(1);
        me.setScore(0);
        me.setBot(false);
        connection = new Connection(me, new ThreadSafeQueue());
        final GameData[] registered = new GameData[1];
        connection.addListener2(new Recorder() {
            @Override
            public void onGameData(GameData data) {
                registered[0] = data;
            }
        });

        // what ConnectionThread does once it is disconnected, with the loopback server's address
        connection.client.a("ws://127.0.0.1:" + server.getPort());
        connection.client.b("kmm", "CHANGE_ME");
        connection.sendRegistration2(connection.gameData);
        // the reader thread stores the reply after handing it to the handler
        for (int i = 0; i < 250 && (registered[0] == null || registered[0] != connection.gameData); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(connection.isConnected());
        assertTrue(received.get(0), received.get(0).contains("\"ns\":\"org.jwebsocket.plugins.system\""));
        assertTrue(received.get(0).contains("\"type\":\"login\""));
        assertTrue(received.get(0).contains("\"username\":\"kmm\""));
        assertTrue(received.get(1), received.get(1).contains("\"playerName\":\"Ann+Lee\""));
        assertTrue(received.get(1).contains("\"level\":1"));
        KMMGameData data = (KMMGameData) registered[0];
        assertNotNull(data);
        assertEquals("abc123", data.getPlayerId());
        assertEquals("Ann Lee", data.getPlayerName());
        assertEquals(Integer.valueOf(120), data.getScore());
        assertEquals(Integer.valueOf(3), data.getLevel());
        assertEquals(Integer.valueOf(42), data.getId());
        assertSame(data, connection.gameData);
    }

    private abstract static class Recorder implements GameDataListener {
        @Override
        public void onRoundChanged(Integer round) {
        }

        @Override
        public void onGameDataUpdated(GameData data) {
        }

        @Override
        public void a(org.b.a.a_2 event) {
        }

        @Override
        public void a(org.b.a.a_2 event, org.b.a.d_2 packet) {
        }

        @Override
        public void b(org.b.a.a_2 event) {
        }

        @Override
        public void a(org.b.a.a_2 event, org.b.f.c_2 token) {
        }
    }
}
