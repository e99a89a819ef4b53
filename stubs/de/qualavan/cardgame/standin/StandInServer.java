// Stand-in for the game's three servers (jWebSocket game server, REST backend, highscore service) so the
// app can run and be tested on this machine only: listens on 127.0.0.1, keeps the players in memory
// (optionally in a JSON file) and answers with values computed from what the app sends.
package de.qualavan.cardgame.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.evmenia.maumau.android.moves.MoveExecutor;
import de.evmenia.user.User;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.KMMGameData;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Settings (system properties): cardgame.local.wsport (8787) and cardgame.local.httpport (8080) as in
 * Endpoints, 0 = any free port; cardgame.standin.players (JSON file, none = memory only),
 * cardgame.standin.bots (computer players per table, 3, at most 4; 0 = "noplayersavailable"),
 * cardgame.standin.botdelay (ms before a computer player moves, 1000), cardgame.standin.timeout (ms a
 * player may wait before "playertimeoutwarning", and again before the seat ends, 30000), cardgame.standin.seed
 * (deals follow from it and the table id; none = at random).
 */
public class StandInServer extends WebSocketServer {
    static final String GAME = "de.qualavan.cardgame.server.listener.MauMauCardGame";
    static final String REGISTRATION = "de.qualavan.cardgame.server.plugins.RegistrationManager";
    static final String SYSTEM = "org.jwebsocket.plugins.system";
    private static StandInServer running;

    /** One connection: its registered player, whether it watches the lobby, its table. */
    static class Session {
        final WebSocket conn;
        PlayerStore.Player player;
        boolean watching;
        Table table;

        Session(WebSocket conn) {
            this.conn = conn;
        }
    }

    /** Every message, move and timer runs on this one thread. */
    private final ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor();
    private final CountDownLatch bound = new CountDownLatch(1);
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    private final List<Table> tables = new ArrayList<>();
    private final int bots = Math.min(Integer.getInteger("cardgame.standin.bots", 3), 4);
    private final long botDelay = Long.getLong("cardgame.standin.botdelay", 1000);
    private final long timeout = Long.getLong("cardgame.standin.timeout", 30000);
    private final Long seed = Long.getLong("cardgame.standin.seed");
    private final PlayerStore store;
    private final HttpServer http;
    private int tableIds;

    private StandInServer() throws IOException {
        super(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("cardgame.local.wsport", "8787"))),
                Collections.<Draft>singletonList(new Draft_6455(Collections.<IExtension>emptyList(),
                        Arrays.<IProtocol>asList(new Protocol("org.jwebsocket.json"), new Protocol("")))));
        setReuseAddr(true);
        store = new PlayerStore(System.getProperty("cardgame.standin.players"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("cardgame.local.httpport", "8080"))), 0);
        http.createContext("/mmobackend/api/register/", this::rest);
        http.createContext("/mmobackend/highscore/", this::rest);
    }

    /** Starts both servers and points the app's Endpoints properties at them (host 127.0.0.1, bound ports). */
    public static synchronized void startServer() throws IOException, InterruptedException {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.http.start();
            server.start();
            if (!server.bound.await(10, TimeUnit.SECONDS)) {
                server.http.stop(0);
                throw new IOException("WebSocket port not bound: " + server.getAddress());
            }
            running = server;
            System.setProperty("cardgame.local.host", "127.0.0.1");
            System.setProperty("cardgame.local.wsport", String.valueOf(server.getPort()));
            System.setProperty("cardgame.local.httpport", String.valueOf(server.http.getAddress().getPort()));
        }
    }

    public static synchronized void stopServer() throws InterruptedException {
        if (running != null) {
            running.stop(1000);
            running.http.stop(0);
            running.loop.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        startServer();
        System.out.println("stand-in servers: ws://127.0.0.1:" + System.getProperty("cardgame.local.wsport")
                + ", http://127.0.0.1:" + System.getProperty("cardgame.local.httpport") + "/mmobackend/{api,highscore}");
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return s == null ? null : URLDecoder.decode(s, "utf-8");
    }

    private static String string(JsonObject t, String key) {
        return t.has(key) && !t.get(key).isJsonNull() ? t.get(key).getAsString() : null;
    }

    private static int integer(JsonObject t, String key, int otherwise) {
        return t.has(key) && !t.get(key).isJsonNull() ? t.get(key).getAsInt() : otherwise;
    }

    private static JsonObject token(String ns, String type) {
        JsonObject t = new JsonObject();
        t.addProperty("ns", ns);
        t.addProperty("type", type);
        return t;
    }

    /** A "response" to request t, carrying its utid. */
    private static JsonObject reply(JsonObject t, String ns, String reqType) {
        JsonObject r = token(ns, "response");
        r.addProperty("reqType", reqType);
        if (t.has("utid")) {
            r.add("utid", t.get("utid"));
        }
        return r;
    }

    private static void send(WebSocket conn, JsonObject t) {
        if (conn.isOpen()) {
            conn.send(t.toString());
        }
    }

    private void watchers(JsonObject t) {
        for (WebSocket conn : getConnections()) {
            Session s = conn.getAttachment();
            if (s != null && s.watching) {
                send(conn, t);
            }
        }
    }

    @Override
    public void onStart() {
        bound.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session(conn));
        JsonObject welcome = token(SYSTEM, "welcome");
        welcome.addProperty("sourceId", String.valueOf(conn.getRemoteSocketAddress().getPort()));
        send(conn, welcome);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        loop.execute(() -> {
            try {
                handle(conn.<Session>getAttachment(), JsonParser.parseString(message).getAsJsonObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        loop.execute(() -> {
            try {
                leave(conn.<Session>getAttachment());
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }

    private void handle(Session s, JsonObject t) throws IOException {
        String ns = string(t, "ns"), type = String.valueOf(string(t, "type"));
        if (SYSTEM.equals(ns) && type.equals("login")) {
            JsonObject r = reply(t, SYSTEM, "login");
            r.addProperty("code", 0);
            r.addProperty("username", string(t, "username"));
            send(s.conn, r);
        } else if (REGISTRATION.equals(ns) && type.equals("registration")) {
            register(s, t);
        } else if (REGISTRATION.equals(ns) && type.equals("profilename")) {
            profile(s, t);
        } else if (GAME.equals(ns) && type.equals("startwatching")) {
            s.watching = true;
            for (Table tb : tables) {
                send(s.conn, tb.describe(token(GAME, "allgames")));
            }
            if (tables.isEmpty()) {
                // without a tableid it adds no table and only ends the lobby's waiting
                send(s.conn, token(GAME, "allgames"));
            }
        } else if (GAME.equals(ns) && type.equals("stopwatching")) {
            s.watching = false;
        } else if (GAME.equals(ns) && type.equals("newgame")) {
            newGame(s);
        } else if (GAME.equals(ns) && type.equals("move") && s.table != null) {
            move(s.table, t);
        } else if (GAME.equals(ns) && type.equals("quitgamereason")) {
            leave(s);
        }
    }

    /** Level, scores, won, lost, rank, name, name changes and avatar of p. */
    private JsonObject stats(JsonObject r, PlayerStore.Player p) {
        r.addProperty("level", p.level);
        r.addProperty("scores", p.score);
        r.addProperty("gameswon", p.won);
        r.addProperty("lost", p.lost);
        r.addProperty("rank", store.rank(p));
        r.addProperty("name", p.name);
        r.addProperty("playerNameChanged", p.playerNameChanged);
        r.addProperty("avatarid", p.avatarId);
        return r;
    }

    /** A known id gets its stored data; the default or an unknown id a new player (with a fresh id for the default). */
    private void register(Session s, JsonObject t) throws IOException {
        PlayerStore.Player p = store.find(string(t, "playerId"));
        if (p == null) {
            p = store.add(string(t, "playerId"), decode(string(t, "playerName")),
                    integer(t, "level", 0), integer(t, "scores", 0));
            p.bot = t.has("bot") && t.get("bot").getAsBoolean();
            store.save();
        }
        s.player = p;
        JsonObject r = stats(reply(t, REGISTRATION, "registration"), p);
        r.addProperty("id", p.id);
        r.addProperty("playerId", p.hashId);
        r.addProperty("playerName", encode(p.name));
        r.addProperty("bot", p.bot);
        send(s.conn, r);
    }

    /** Stores a changed name (counted), avatar and bot flag. */
    private void profile(Session s, JsonObject t) throws IOException {
        PlayerStore.Player p = store.find(string(t, "playerId"));
        JsonObject r = reply(t, REGISTRATION, "profilename");
        if (p == null) {
            r.addProperty("error", "unknown playerId");
        } else {
            String name = decode(string(t, "playerName"));
            if (name != null && !name.equals(p.name)) {
                p.name = name;
                p.playerNameChanged++;
            }
            p.avatarId = integer(t, "avatarid", p.avatarId);
            p.bot = t.has("bot") ? t.get("bot").getAsBoolean() : p.bot;
            store.save();
            stats(r, p);
        }
        send(s.conn, r);
    }

    private void newGame(Session s) throws IOException {
        leave(s);
        if (s.player == null || bots < 1) {
            send(s.conn, token(GAME, "noplayersavailable"));
            return;
        }
        Table tb = new Table(++tableIds, s, bots, seed);
        s.table = tb;
        tables.add(tb);
        sendStates(tb);
        watchers(tb.describe(token(GAME, "gamestarted")));
        next(tb);
    }

    private void sendStates(Table tb) {
        send(tb.session.conn, tb.playerState(token(GAME, "playerstate")));
        send(tb.session.conn, tb.gameState(token(GAME, "gamestate")));
    }

    /** The player's move; out of turn or with a card not in the hand it gets the state again. */
    private void move(Table tb, JsonObject t) throws IOException {
        JsonElement c = t.get("selectedcard");
        JsonArray a = c == null || c.isJsonNull() ? null : c.getAsJsonArray();
        Card2 card = a == null ? null : CardFactory.cardAt(a.get(0).getAsInt(), a.get(1).getAsInt());
        if (tb.game.getCurrentPlayer() != tb.me || card != null && !tb.me.getCards().contains(card)) {
            sendStates(tb);
            return;
        }
        tb.me.setSelectedCard(card);
        // a wished suit counts only with a Jack
        tb.me.setSelectedColor(card != null && card.isJack() ? CardFactory.suitAt(integer(t, "selectedcolor", -1)) : null);
        tb.warned = false;
        play(tb, tb.me);
    }

    /** Plays d's selected card (none = take) through the app's GameController, as its single player game does. */
    private void play(Table tb, KMMGameData d) throws IOException {
        int seated = tb.game.getPlayers().size(), hand = d.getCards().size();
        MoveType action = tb.game.playCard();
        if (action != MoveType.Error) {
            tb.game.finishTurn();
            tb.last = d;
            tb.lastAction = action;
            tb.lastTaken = Math.max(0, d.getCards().size() - hand);
        }
        sendStates(tb);
        if (tb.game.getPlayers().size() < seated) {
            finish(tb, d, false);
        } else {
            watchers(tb.describe(token(GAME, "gamerunning")));
            next(tb);
        }
    }

    /** Schedules the computer player's move, or the warning for the waiting player. */
    private void next(Table tb) {
        boolean mine = tb.game.getCurrentPlayer() == tb.me;
        tb.pending = loop.schedule(() -> {
            try {
                if (mine) {
                    timedOut(tb);
                } else {
                    botMove(tb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, mine ? timeout : botDelay, TimeUnit.MILLISECONDS);
    }

    /** The app's bot (MoveExecutor) chooses, as in its single player game. */
    private void botMove(Table tb) throws IOException {
        KMMGameData bot = tb.game.getCurrentPlayer();
        MultiplayerGameStatus state = new MultiplayerGameStatus();
        state.setGameState(tb.game.getMode());
        state.setChosenColor(tb.game.getChosenColor());
        state.setOpenCard(tb.game.getTopCard());
        new MoveExecutor().doMove(bot, bot.getCards(), state);
        play(tb, bot);
    }

    private void timedOut(Table tb) throws IOException {
        if (tb.warned) {
            leave(tb.session);
            return;
        }
        tb.warned = true;
        JsonObject w = token(GAME, "playertimeoutwarning");
        w.addProperty("playerId", tb.me.playerId());
        w.addProperty("playerName", encode(tb.me.playerName()));
        send(tb.session.conn, w);
        next(tb);
    }

    /** Ends the session's seat (quit, timeout, disconnect): a lost game; the computer player with fewest cards wins. */
    private void leave(Session s) throws IOException {
        if (s.table != null) {
            KMMGameData lead = s.table.seats.get(1);
            for (KMMGameData d : s.table.seats) {
                lead = d != s.table.me && d.getCards().size() < lead.getCards().size() ? d : lead;
            }
            finish(s.table, lead, true);
        }
    }

    /**
     * Ends the table. The winner scores 10 per card left in the other hands plus a bonus of 10 per
     * opponent; the stored player gets the game (won or lost) and the lobby "gameended".
     */
    private void finish(Table tb, KMMGameData winner, boolean cancelled) throws IOException {
        tb.pending.cancel(false);
        tables.remove(tb);
        tb.session.table = null;
        int points = 0, bonus = 10 * (tb.seats.size() - 1);
        Map<String, Integer> cards = new HashMap<>(), scores = new HashMap<>();
        for (KMMGameData d : tb.seats) {
            points += 10 * d.getCards().size();
            cards.put(d.getSlotId().toString(), d.getCards().size());
        }
        for (KMMGameData d : tb.seats) {
            scores.put(d.getSlotId().toString(), d == winner ? points : 0);
        }
        PlayerStore.Player p = tb.session.player;
        store.addGame(p, winner == tb.me ? points + bonus : 0, winner == tb.me);
        store.save();
        if (cancelled) {
            JsonObject c = tb.describe(token(GAME, "playercancel"));
            c.addProperty("slotIdCancel", tb.me.getSlotId());
            watchers(c);
        } else {
            JsonObject f = tb.describe(token(GAME, "gamefinished"));
            f.addProperty("slotid", winner.getSlotId());
            f.addProperty("playerId", winner.playerId());
            f.addProperty("playerName", encode(winner.playerName()));
            f.addProperty("score", bonus);
            f.addProperty("duration", tb.durationMillis() / 1000);
            f.add("oponentscores", gson.toJsonTree(scores));
            f.add("oponentcards", gson.toJsonTree(cards));
            send(tb.session.conn, f);
            JsonObject st = token(GAME, "playerstatistics");
            st.addProperty("playerId", p.hashId);
            st.addProperty("playerName", encode(p.name));
            st.addProperty("scores", p.score);
            st.addProperty("level", p.level);
            st.addProperty("bot", p.bot);
            send(tb.session.conn, st);
        }
        JsonObject e = tb.describe(token(GAME, "gameended"));
        e.addProperty("slotIdWinner", winner.getSlotId());
        watchers(e);
    }

    /** REST backend (register/facebook, register/googleplus, register/user_preferences) and highscores. */
    private void rest(HttpExchange ex) throws IOException {
        Object answer = null;
        try (Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            String path = ex.getRequestURI().getPath(), body = in.hasNext() ? in.next() : "";
            answer = loop.submit(() -> answer(path, body)).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object answer(String path, String body) throws IOException {
        LocalDate today = LocalDate.now();
        switch (path) {
            case "/mmobackend/highscore/today":
                return store.ranking(today.toString());
            case "/mmobackend/highscore/week":
                return store.ranking(today.minusDays(6).toString());
            case "/mmobackend/highscore/total":
                return store.ranking("");
        }
        User user = gson.fromJson(body, User.class);
        PlayerStore.Player p = user == null ? null : store.find(user);
        if (path.endsWith("/register/user_preferences")) {
            return p == null ? null : store.prefs(p);
        }
        boolean facebook = path.endsWith("/register/facebook");
        if (user == null || !facebook && !path.endsWith("/register/googleplus")) {
            return null;
        }
        if (p == null) {
            p = store.add(user.getHashId(), user.getAlias() != null ? user.getAlias() : user.getFirstName(), 0, 0);
        } else if (p.playerNameChanged == 0 && user.getFirstName() != null) {
            // a name the player never chose gives way to the signed-in profile's
            p.name = user.getFirstName();
        }
        if (facebook) {
            p.facebookId = user.getFacebookId();
        } else {
            p.googlePlusId = user.getGooglePlusId();
        }
        p.firstName = user.getFirstName();
        p.lastName = user.getLastName();
        p.imageLink = user.getImageLink();
        store.save();
        return store.user(p);
    }
}
