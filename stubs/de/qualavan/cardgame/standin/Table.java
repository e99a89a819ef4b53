// Stand-in for the game's servers (part of StandInServer): one game table, a player against computer
// players, played with the app's own GameController/RuleManager; writes the table's tokens.
package de.qualavan.cardgame.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.turns.GameController;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.cards.CardHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;

class Table {
    private static final Gson GSON = new Gson();

    final int id;
    final long started = System.currentTimeMillis();
    final GameController game = new GameController();
    /** Every seat in slot order; the player sits in slot 1. */
    final List<KMMGameData> seats = new ArrayList<>();
    final StandInServer.Session session;
    final KMMGameData me;
    ScheduledFuture<?> pending;
    boolean warned;
    KMMGameData last;
    MoveType lastAction;
    int lastTaken;

    /**
     * Seats the session's player and the given number of computer players (names of the app's bots), deals.
     * With a seed the names, the first player and the deck's order follow from seed and table id.
     */
    Table(int id, StandInServer.Session session, int bots, Long seed) {
        this.id = id;
        this.session = session;
        Random random = seed == null ? new Random() : new Random(seed + id);
        PlayerStore.Player p = session.player;
        me = seat(1, p.hashId, p.name, p.avatarId, p.level);
        List<KMMGameData> names = new ArrayList<>(CardHelper.players);
        Collections.shuffle(names, random);
        for (int i = 0; i < bots; i++) {
            seat(i + 2, "bot" + (i + 2), names.get(i).playerName(), names.get(i).getAvatarId(), p.level).setBot(true);
        }
        game.setCurrentPlayer(seats.get(random.nextInt(seats.size())));
        List<Card2> deck = CardFactory.createDeck();
        Collections.shuffle(deck, random);
        game.addToDiscardPile(deck);
        game.dealCards();
    }

    private KMMGameData seat(int slot, String playerId, String name, int avatarId, int level) {
        KMMGameData d = new KMMGameData();
        d.setPlayerId(playerId);
        d.setPlayerName(name);
        d.setLevel(level);
        d.setTableId(id);
        d.setSlotId(slot);
        d.setId(slot);
        d.setAvatarId(avatarId);
        d.setCards(new ArrayList<Card2>(0));
        game.addPlayer(d);
        seats.add(d);
        return d;
    }

    int durationMillis() {
        return (int) (System.currentTimeMillis() - started);
    }

    /** Table id, rounds, duration and every seat's name, level, avatar and card count, keyed by slot. */
    JsonObject describe(JsonObject t) {
        Map<String, String> names = new HashMap<>();
        Map<String, Integer> levels = new HashMap<>(), avatars = new HashMap<>(), cards = new HashMap<>();
        for (KMMGameData d : seats) {
            String slot = d.getSlotId().toString();
            names.put(slot, StandInServer.encode(d.playerName()));
            levels.put(slot, d.level());
            avatars.put(slot, d.getAvatarId());
            cards.put(slot, d.getCards().size());
        }
        t.addProperty("tableid", id);
        t.addProperty("playerscount", seats.size());
        t.addProperty("rounds", game.getRoundCount());
        t.addProperty("durationinmillis", durationMillis());
        t.add("oponentnames", GSON.toJsonTree(names));
        t.add("opponentlevels", GSON.toJsonTree(levels));
        t.add("opponentavatars", GSON.toJsonTree(avatars));
        t.add("oponentcardscount", GSON.toJsonTree(cards));
        return t;
    }

    /** The player's hand as flat [suit, rank, ...] and slot. */
    JsonObject playerState(JsonObject t) {
        List<Integer> cards = new ArrayList<>();
        for (Card2 c : me.getCards()) {
            cards.addAll(c.toOrdinals());
        }
        t.add("cards", GSON.toJsonTree(cards));
        t.addProperty("slotid", me.getSlotId());
        return t;
    }

    /** Whose turn, open card, play effect with chosen suit or cards to take, and the last move (or gamestart). */
    JsonObject gameState(JsonObject t) {
        describe(t);
        t.addProperty("actualslotid", game.getCurrentPlayer().getSlotId());
        t.add("opencard", GSON.toJsonTree(game.getTopCard().toOrdinals()));
        t.addProperty("gamestate", game.getMode().ordinal());
        if (game.getMode() == PlayEffect.Jack && game.getChosenColor() != null) {
            t.addProperty("choosedcolor", game.getChosenColor().ordinal());
        }
        if (game.getMode() == PlayEffect.Seven) {
            t.addProperty("cardstotake", game.getDrawCount());
        }
        if (last == null) {
            t.addProperty("gamestart", true);
        } else {
            t.addProperty("lastplayername", StandInServer.encode(last.playerName()));
            t.addProperty("lastplayeraction", lastAction.ordinal());
            t.addProperty("lastplayercardstotake", lastTaken);
        }
        return t;
    }
}
