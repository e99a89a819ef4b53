/*
 * Checks the app's messages at both ends. One test swaps a recording broker into the game
 * controller and inspects the move tokens the app sends. The other tests hand tokens built here
 * straight to processToken of the game activity or the lobby fragment, then read the resulting
 * scene or grid. token turns each JSON string into a MapToken, so each message spells out its
 * fields as written in the test.
 */
package de.qualavan.krautmaumau.android.game;

import static de.qualavan.krautmaumau.android.OnlineApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.technical.connection.GameBroker;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MultiPlayer;
import de.qualavan.krautmaumau.android.fragments.LobbyFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.calranix.JsonBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jwebsocket.token.MapToken;
import org.robolectric.RobolectricTestRunner;

/** What the online game and the lobby send and what they do with what they receive. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMessagesTest {
    /**
     * The namespace field with its trailing comma, placed right after the opening brace of each
     * JSON token.
     */
    private static final String GAME = "\"ns\":\"de.qualavan.cardgame.server.listener.MauMauCardGame\",";
    private OnlineApp app;

    @After
    public void stop() throws Exception {
        if (app != null) {
            app.stop();
        }
    }

    /** The app's game broker that also keeps what the app sends. */
    static class SentTokens extends GameBroker {
        /**
         * A copy-on-write list, so the test can iterate the recorded tokens while the app may
         * still be sending from another thread.
         */
        final List<org.jwebsocket.token.Token> sent = new CopyOnWriteArrayList<>();

        @Override
        public void send(Object msg) {
            // Each message sent is cast to a Token, so anything else would fail here; it is
            // recorded before being passed on.
            sent.add((org.jwebsocket.token.Token) msg);
            super.send(msg);
        }
    }

    private static org.jwebsocket.token.Token token(String json) {
        return new MapToken(JsonBridge.parseStore(json));
    }

    @Test
    public void theWishedSuitGoesOnlyWithTheJack() throws Exception {
        // seed 91440: the player plays a Jack, wishes a suit, and later a Seven
        app = new OnlineApp("cardgame.standin.seed", "91440", "cardgame.standin.botdelay", "20",
                "cardgame.standin.timeout", "600000");
        SentTokens broker = new SentTokens();
        // The singleton controller's private broker field is replaced by reflection, so every send
        // goes through the recording broker.
        Field field = GameController.class.getDeclaredField("stateManager");
        field.setAccessible(true);
        field.set(GameController.getInstance(), broker);
        // connect is called only after the swap, so the very first sends are recorded too.
        app.connect();
        app.main.get().findViewById(R.id.Button_GameMenu_PLAYONLINE).performClick();
        MultiPlayer game = app.startedGame();
        MultiPlayerScene scene = game.getGameScene();
        assertTrue(waitFor(() -> game.getController().currentScene == scene && scene.getHandSize() == 5, 10000));

        KMMGameData jack = OnlineGameTest.myTurn(game, scene);
        assertEquals(Suit.Heart, jack.getSelectedColor());
        KMMGameData seven = OnlineGameTest.myTurn(game, scene);
        // Two cards played from five leaves three; by then both moves have been sent.
        assertTrue(waitFor(() -> scene.getHandSize() == 3, 5000));

        List<org.jwebsocket.token.Token> moves = new ArrayList<>();
        for (org.jwebsocket.token.Token sent : broker.sent) {
            // Only move tokens are kept; every other sent token is skipped.
            if ("move".equals(sent.getType())) {
                moves.add(sent);
            }
        }
        assertEquals(2, moves.size());
        // The card is compared in its list-of-ordinals form.
        assertEquals(jack.getSelectedCard().toOrdinals(), moves.get(0).getList("selectedcard"));
        // The Jack's move carries the suit as its ordinal.
        assertEquals(Integer.valueOf(Suit.Heart.ordinal()), moves.get(0).getInteger("selectedcolor"));
        assertEquals(seven.getSelectedCard().toOrdinals(), moves.get(1).getList("selectedcard"));
        // The Seven's move carries no selectedcolor field at all.
        assertNull(moves.get(1).getInteger("selectedcolor"));
    }

    @Test
    public void aStartStateWithoutAvatarsStillSeatsTheOpponents() throws Exception {
        // no computer players: the server has no table, the states come from here
        app = new OnlineApp("cardgame.standin.bots", "0").connect();
        app.main.get().findViewById(R.id.Button_GameMenu_PLAYONLINE).performClick();
        MultiPlayer game = app.startedGame();
        MultiPlayerScene scene = game.getGameScene();
        assertTrue(waitFor(() -> game.getController().currentScene == scene, 10000));

        // With no table on the server, the player's own state for seat 1 and then a start state
        // are fed in directly, in that order.
        game.processToken(null, token("{" + GAME + "\"type\":\"playerstate\",\"cards\":[0,9,1,9,2,9,3,9,0,12],\"slotid\":1}"));
        // The start state carries names, card counts and levels, but no avatar fields.
        game.processToken(null, token("{" + GAME + "\"type\":\"gamestate\",\"gamestart\":true,\"actualslotid\":1,\"opencard\":[0,11],"
                + "\"gamestate\":2,\"playerscount\":2,\"oponentnames\":{\"1\":\"Guest\",\"2\":\"Ann\"},"
                + "\"oponentcardscount\":{\"1\":5,\"2\":5},\"tableid\":7,\"opponentlevels\":{\"1\":0,\"2\":3}}"));

        // Of the two named seats, only Ann's seat 2 becomes an opponent; seat 1 is the player's
        // own.
        assertEquals(1, scene.opponents.size());
        assertEquals("Ann", ((PlayerSlot) scene.opponents.get(0).ad()).gameData.playerName());
        // actualslotid 1 matches the player's slotid 1.
        assertTrue(scene.isMyTurn());
    }

    @Test
    public void aNewTableWithoutLevelsIsListedInTheLobby() throws Exception {
        // No properties are given here.
        app = new OnlineApp().connect();
        ((NavigationView) app.main.get().findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_third, 0);
        // The drawer's third item opens the lobby.
        assertTrue(waitFor(() -> app.main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof LobbyFragment, 5000));
        LobbyFragment lobby = (LobbyFragment) app.main.get().getSupportFragmentManager().findFragmentByTag("Lobby");
        GridView grid = (GridView) app.main.get().findViewById(R.id.LobbyGridView);

        // opponentlevels has an entry only for seat 1; Bea in seat 2 has none.
        lobby.processToken(null, token("{" + GAME + "\"type\":\"gamestarted\",\"tableid\":7,\"oponentnames\":{\"1\":\"Ann\",\"2\":\"Bea\"},\"opponentlevels\":{\"1\":2},"
                + "\"rounds\":1,\"durationinmillis\":1000}"));

        // The adapter counts the table as soon as processToken returns; the cell view appears only
        // after layout.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(waitFor(() -> grid.getChildCount() == 1, 2000));
        // Seat 2's view holds Bea's name.
        ViewGroup second = (ViewGroup) grid.getChildAt(0).findViewById(R.id.player2);
        assertEquals("Bea", ((TextView) second.getChildAt(2)).getText().toString());
    }
}
