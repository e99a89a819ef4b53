package de.qualavan.cardgame.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import de.evmenia.maumau.android.moves.MoveExecutor;
import de.evmenia.maumau.domain.UserScoreStats;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.config.Endpoints;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.KMMGameData;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An online game against the stand-in servers, reached through Endpoints, ends in the rankings. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {
    private static final String GAME = "de.qualavan.cardgame.server.listener.MauMauCardGame";
    private static final String REGISTRATION = "de.qualavan.cardgame.server.plugins.RegistrationManager";
    private static final String[] SETTINGS = {"cardgame.local.wsport", "0", "cardgame.local.httpport", "0",
            "cardgame.standin.bots", "1", "cardgame.standin.botdelay", "0", "cardgame.standin.timeout", "3000"};

    private final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();
    private WebSocketClient socket;
    private String playerId;

    private static JsonObject token(String ns, String type) {
        JsonObject t = new JsonObject();
        t.addProperty("ns", ns);
        t.addProperty("type", type);
        return t;
    }

    private JsonObject next() throws InterruptedException {
        JsonObject t = inbox.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", t);
        return t;
    }

    private JsonObject next(String key, String value) throws InterruptedException {
        JsonObject t = next();
        while (!t.has(key) || !value.equals(t.get(key).getAsString())) {
            t = next();
        }
        return t;
    }

    private JsonObject register(String id, String encodedName) throws InterruptedException {
        JsonObject t = token(REGISTRATION, "registration");
        t.addProperty("playerId", id);
        t.addProperty("playerName", encodedName);
        t.addProperty("bot", false);
        t.addProperty("level", 0);
        t.addProperty("scores", 0);
        socket.send(t.toString());
        return next("reqType", "registration");
    }

    @Before
    public void connectAndRegister() throws Exception {
        for (int i = 0; i < SETTINGS.length; i += 2) {
            System.setProperty(SETTINGS[i], SETTINGS[i + 1]);
        }
        StandInServer.startServer();
        Endpoints.useLocalServer = true;
        socket = new WebSocketClient(URI.create(Endpoints.getSocketUrl())) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                inbox.add(JsonParser.parseString(message).getAsJsonObject());
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        assertTrue(socket.connectBlocking(10, TimeUnit.SECONDS));
        playerId = register("d41d8cd98f00b204e9800998ecf8427e", "Ann+Lee").get("playerId").getAsString();
    }

    @After
    public void stop() throws Exception {
        socket.closeBlocking();
        StandInServer.stopServer();
        Endpoints.useLocalServer = false;
        for (int i = 0; i < SETTINGS.length; i += 2) {
            System.clearProperty(SETTINGS[i]);
        }
    }

    @Test
    public void aGameAgainstTheAppsBotEndsInTheRankings() throws Exception {
        socket.send(token(GAME, "newgame").toString());
        KMMGameData me = new KMMGameData();
        JsonObject state = null;
        boolean warned = false;
        JsonObject t = next();
        while (!"gamefinished".equals(t.get("type").getAsString())) {
            if ("playerstate".equals(t.get("type").getAsString())) {
                JsonArray flat = t.getAsJsonArray("cards");
                List<Card2> cards = new ArrayList<>();
                for (int i = 0; i < flat.size(); i += 2) {
                    cards.add(CardFactory.cardAt(flat.get(i).getAsInt(), flat.get(i + 1).getAsInt()));
                }
                me.setCards(cards);
                me.setSlotId(t.get("slotid").getAsInt());
            }
            if ("playertimeoutwarning".equals(t.get("type").getAsString())) {
                assertEquals(playerId, t.get("playerId").getAsString());
                warned = true;
            }
            state = "gamestate".equals(t.get("type").getAsString()) ? t : state;
            // the first own turn waits for the warning, later ones are played at once
            if (warned && state != null && me.getSlotId() == state.get("actualslotid").getAsInt()) {
                MultiplayerGameStatus status = new MultiplayerGameStatus();
                JsonArray open = state.getAsJsonArray("opencard");
                status.setOpenCard(CardFactory.cardAt(open.get(0).getAsInt(), open.get(1).getAsInt()));
                status.setGameState(PlayEffect.values()[state.get("gamestate").getAsInt()]);
                if (state.has("choosedcolor")) {
                    status.setChosenColor(CardFactory.suitAt(state.get("choosedcolor").getAsInt()));
                }
                new MoveExecutor().doMove(me, me.getCards(), status);
                JsonObject move = token(GAME, "move");
                move.add("tableid", state.get("tableid"));
                move.addProperty("slotid", me.getSlotId());
                move.add("selectedcard", new Gson().toJsonTree(
                        me.getSelectedCard() == null ? null : me.getSelectedCard().toOrdinals()));
                move.addProperty("selectedcolor", me.getSelectedColor() == null ? null : me.getSelectedColor().ordinal());
                socket.send(move.toString());
                state = null;
            }
            t = next();
        }
        boolean won = me.getSlotId() == t.get("slotid").getAsInt();
        assertEquals(2, t.getAsJsonObject("oponentscores").size());
        int scores = next("type", "playerstatistics").get("scores").getAsInt();
        assertEquals(won, scores > 0);

        List<UserScoreStats> total = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(
                new InputStreamReader(new URL(Endpoints.getHighscoreUrl() + "/total").openStream(), "UTF-8"),
                new TypeToken<List<UserScoreStats>>() { }.getType());
        assertEquals(1, total.size());
        assertEquals(playerId, total.get(0).getPlayerId());
        assertEquals(Integer.valueOf(scores), total.get(0).getScoreTotal());
        assertEquals(Integer.valueOf(won ? 1 : 0), total.get(0).getWonTotal());
    }
}
