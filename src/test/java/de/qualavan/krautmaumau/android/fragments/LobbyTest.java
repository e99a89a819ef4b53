/*
 * Drives the lobby screen against a live game server. Helper clients built on the Java-WebSocket
 * library register and open tables of their own, and the test checks the lobby grid as those
 * tables appear, change and end. sitDown keeps each client in `others`, so stop can close it after
 * the test. The one-element boolean array lets the test switch a client's automatic drawing on and
 * off while that client's listener is running.
 */
package de.qualavan.krautmaumau.android.fragments;

import static de.qualavan.krautmaumau.android.OnlineApp.play;
import static de.qualavan.krautmaumau.android.OnlineApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.qualavan.cardgame.config.Endpoints;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lobby ("running games") watching the stand-in's tables, where other players sit with computer players. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    /**
     * The namespace of the game's messages, pasted into each JSON string that is sent, so it must
     * not contain quotes.
     */
    private static final String GAME = "de.qualavan.cardgame.server.listener.MauMauCardGame";
    private OnlineApp app;
    /**
     * Every client opened by sitDown, closed again in stop.
     */
    private final List<WebSocketClient> others = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (WebSocketClient other : others) {
            // closeBlocking waits for the close handshake, so no helper client is still sending
            // when the next test starts.
            other.closeBlocking();
        }
        // app stays null if building or connecting the OnlineApp throws.
        if (app != null) {
            app.stop();
        }
    }

    /** Another player registers and sits down at a table of its own; while taking is on, it takes a card on its turn. */
    private WebSocketClient sitDown(String name, int level, boolean[] taking) throws Exception {
        // The anonymous client has to implement all four callbacks; only onMessage does any work.
        WebSocketClient other = new WebSocketClient(URI.create(Endpoints.getSocketUrl())) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                // Each message is parsed as a JSON object with a "type" field; actualslotid and
                // tableid are read only once taking is on and the type is gamestate.
                JsonObject t = JsonParser.parseString(message).getAsJsonObject();
                // taking[0] is read for each message, so a change made by the test applies from
                // the next state on; the move names seat 1, so the client answers only when the
                // state says seat 1 is to move.
                if (taking[0] && "gamestate".equals(t.get("type").getAsString()) && t.get("actualslotid").getAsInt() == 1) {
                    // tableid is inserted as the JSON element it arrived as, so the number goes
                    // back unchanged.
                    send("{\"ns\":\"" + GAME + "\",\"type\":\"move\",\"tableid\":" + t.get("tableid") + ",\"slotid\":1}");
                }
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        // Fails the test if the socket is not open within five seconds; a client is kept for
        // closing only once it has connected.
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        others.add(other);
        // Registration goes first and the newgame request second, over the same socket.
        other.send("{\"ns\":\"de.qualavan.cardgame.server.plugins.RegistrationManager\",\"type\":\"registration\","
                + "\"playerId\":\"d41d8cd98f00b204e9800998ecf8427e\",\"playerName\":\"" + name + "\",\"bot\":false,"
                + "\"level\":" + level + ",\"scores\":0}");
        other.send("{\"ns\":\"" + GAME + "\",\"type\":\"newgame\"}");
        return other;
    }

    /**
     * Reads the text of a TextView, found by id, inside one table's grid cell.
     */
    private static String text(View table, int id) {
        return ((TextView) table.findViewById(id)).getText().toString();
    }

    @Test
    public void theLobbyListsTheRunningTablesUpdatesThemAndRemovesAFinishedOne() throws Exception {
        // The constructor takes alternating property names and values.
        app = new OnlineApp("cardgame.standin.botdelay", "50", "cardgame.standin.timeout", "600000").connect();
        // An array element, unlike a plain boolean, can still be changed after sitDown returns,
        // and Ann's listener sees the change.
        boolean[] annTakes = {false};
        WebSocketClient ann = sitDown("Ann", 3, annTakes);
        play(500);

        // the running games: Ann's table with her three computer players, each with avatar, level and name
        app.main.get().findViewById(R.id.Button_GameMenu_RUNNING_GAMES).performClick();
        assertTrue(waitFor(() -> app.main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof LobbyFragment, 5000));
        // The container fragment was checked by type above; here it is fetched by its tag.
        LobbyFragment lobby = (LobbyFragment) app.main.get().getSupportFragmentManager().findFragmentByTag("Lobby");
        GridView grid = (GridView) app.main.get().findViewById(R.id.LobbyGridView);
        // Both counts are awaited, because the grid may lay out its cells only after the adapter
        // already counts the table.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1, 5000));
        View table = grid.getChildAt(0);
        // In each player view, child 2 holds the name and children 0 and 1 hold the two images.
        assertEquals("Ann", ((TextView) ((ViewGroup) table.findViewById(R.id.player1)).getChildAt(2)).getText().toString());
        for (int id : new int[] {R.id.player1, R.id.player2, R.id.player3, R.id.player4}) {
            ViewGroup player = (ViewGroup) table.findViewById(id);
            assertTrue(((TextView) player.getChildAt(2)).length() > 0);
            assertNotNull(((ImageView) player.getChildAt(0)).getDrawable());
            assertNotNull(((ImageView) player.getChildAt(1)).getDrawable());
        }
        // Kept so it can be compared with the rounds text after Ann has played.
        String rounds = text(table, R.id.lobby_rounds);
        assertTrue(rounds.startsWith(app.main.get().getString(R.string.lobby_table_rounds)));

        // a new table comes in; Ann plays on (takes cards): her table's rounds and duration go up
        sitDown("Bea", 3, new boolean[] {false});
        // Bea's table becomes the second entry; Ann's stays at index 0, which the later checks
        // rely on.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2, 5000));
        annTakes[0] = true;
        // The state for Ann's current turn may already have arrived while taking was off, so one
        // move is sent by hand; it names table 1 as Ann's table.
        ann.send("{\"ns\":\"" + GAME + "\",\"type\":\"move\",\"tableid\":1,\"slotid\":1}");
        // Allows up to ten seconds for the rounds text to change and for the duration to be
        // filled.
        assertTrue(waitFor(() -> !text(grid.getChildAt(0), R.id.lobby_rounds).equals(rounds)
                && text(grid.getChildAt(0), R.id.lobby_duration).length() > 0, 10000));

        // Ann leaves: her table is over, greyed with its winner, and gone five seconds later
        annTakes[0] = false;
        // quitgamereason ends Ann's table.
        ann.send("{\"ns\":\"" + GAME + "\",\"type\":\"quitgamereason\"}");
        // Reads the fragment's table list directly; index 0 is still Ann's table.
        assertTrue(waitFor(() -> lobby.tables.get(0).finished, 5000));
        // getWon is checked for null first, so the comparison never unboxes a null.
        assertTrue(lobby.tables.get(0).players.stream().anyMatch(p -> p.getWon() != null && p.getWon() == 1));
        // A short idle, so the grid redraws the finished cell before its background is read.
        play(100);
        // Compares the first colour of the cell's gradient background.
        assertEquals(Color.parseColor("#cac5a6"),
                ((GradientDrawable) grid.getChildAt(0).getBackground()).getColors()[0]);
        // Marks when the table was seen as finished; its removal must come more than four seconds
        // after this and within eight.
        long finished = System.currentTimeMillis();
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1, 8000));
        assertTrue(System.currentTimeMillis() - finished > 4000);
        // Once Ann's cell is gone, Bea's table moves to the first position.
        assertEquals("Bea", ((TextView) ((ViewGroup) grid.getChildAt(0).findViewById(R.id.player1)).getChildAt(2))
                .getText().toString());
    }
}
