/*
 * Translates between websocket tokens and the client's game objects. Write methods put named
 * fields from player or selection data into a token, and parse methods read them back into
 * KMMGameData or MultiplayerGameStatus. Player names travel URL-encoded as UTF-8: writers encode
 * them with encodeUrl, and parsers decode them with decodeUrl or decodeMap. Most parsers wrap
 * their reads in a catch-all and return null when a required field is missing or malformed, so
 * callers must check for null. parsePlayer and parseScoreData instead return null only when the id
 * or name is absent. All methods are static and keep no state.
 */
package de.qualavan.cardgame.wsclient;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.lib.mobile.GameData;
import org.jwebsocket.token.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameMessageCodec {

    /**
     * Returns the durationinmillis field, or 0 when the token lacks it, so callers never receive
     * null.
     */
    public static Integer parseDuration(Token pStore) {
        return pStore.getInteger("durationinmillis") != null
                ? pStore.getInteger("durationinmillis") : 0;
    }

    /**
     * Reverses encodeUrl: form decoding turns '+' into a space and %XX sequences into UTF-8
     * characters, so "red+fox" becomes "red fox". Every Java platform must support UTF-8, so the
     * catch is not expected to run; if it did, null would be returned.
     */
    public static String decodeUrl(String url) {
        String pattern = null;
        try {
            pattern = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return pattern;
    }

    // Decodes all values in place; a missing or empty map yields null.
    private static Map<String, String> decodeMap(Map<String, String> source) {
        Map<String, String> map = null;
        if (source != null && source.size() >= 1) {
            map = source;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    // Setting the value through the entry makes no structural change, so updating
                    // values while iterating is allowed.
                    entry.setValue(URLDecoder.decode(entry.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return map;
    }

    /**
     * Prepares the token that sends a move: table id, slot id, the selected card as ordinals and
     * the chosen color as its Suit ordinal, with card or color null when nothing is selected. The
     * table id must be present, since intValue is called on it.
     */
    public static void writeSelection(KMMGameData pData, Token pStore) {
        pStore.setInteger("tableid", pData.getTableId().intValue());
        pStore.setInteger("slotid", pData.getSlotId());
        pStore.setList("selectedcard",
                pData.getSelectedCard() != null
                ? pData.getSelectedCard().toOrdinals() : null);
        pStore.setInteger("selectedcolor",
                pData.getSelectedColor() != null
                ? pData.getSelectedColor().ordinal() : null);
    }

    /**
     * Writes the identity and score fields of a GameData under the keys that parseScoreData reads
     * back, URL-encoding the name first.
     */
    public static void writeGameData(GameData gameData, Token store) {
        String playerId = gameData.playerId();
        String playerName = encodeUrl(gameData.playerName());

        store.setString("playerId", playerId);
        store.setString("playerName", playerName);
        store.setBoolean("bot", gameData.isBot());
        store.setInteger("level", gameData.level());
        store.setInteger("scores", gameData.score());
    }

    /**
     * Builds a full status from a table-state token. Slot id, open card, game state, player count,
     * opponent card counts, opponent names and table id are required. If any of them is missing or
     * malformed, the code inside the try throws and the method returns null instead of a partial
     * status.
     */
    public static MultiplayerGameStatus parseGameStatus(Token store) {
        MultiplayerGameStatus gameStatus = new MultiplayerGameStatus();
        try {
            gameStatus.setActualSlotId(store.getInteger("actualslotid"));

            List<Integer> cardData = store.getList("opencard");

            // The open card arrives as a two-integer list, whose first and second entries go to
            // CardFactory.cardAt in that order.
            Card2 opencard = CardFactory.cardAt(cardData.get(0), cardData.get(1));
            gameStatus.setOpenCard(opencard);
            // The state is sent as an index into PlayEffect.values(); an index out of range
            // throws, and the method then returns null.
            gameStatus.setGameState(
                    PlayEffect.values()[store.getInteger("gamestate")]);

            if (store.getInteger("choosedcolor") != null) {
                gameStatus.setChosenColor(
                        CardFactory.suitAt(store.getInteger("choosedcolor")));
            }

            gameStatus.setPlayersCount(store.getInteger("playerscount"));

            gameStatus.setOpponentCardsCount(
                    new HashMap<>(store.getMap("oponentcardscount")));
            gameStatus.setOpponentNames(
                    new HashMap<>(decodeMap(store.getMap("oponentnames"))));
            gameStatus.setTableId(store.getInteger("tableid").longValue());
            // Cards to take are read only in the Seven state; in any other state the status keeps
            // its default of 0.
            if (gameStatus.getGameState().equals(PlayEffect.Seven)) {
                gameStatus.setCardsToTake(store.getInteger("cardstotake"));
            }

            // Only the presence of gamestart matters, so a sent false still marks a game start. A
            // start token must carry opponent levels, while avatars are optional. Other tokens
            // carry the last player's action, name and cards to take instead.
            if (store.getBoolean("gamestart") != null) {
                gameStatus.setGameStart(Boolean.TRUE);
                gameStatus.setOpponentLevels(
                        new HashMap<>(store.getMap("opponentlevels")));
                if (store.getMap("opponentavatars") != null) {
                    gameStatus.setOpponentAvatars(
                            new HashMap<>(store.getMap("opponentavatars")));
                }
            } else {
                gameStatus.setLastPlayerAction(
                        store.getInteger("lastplayeraction"));
                gameStatus.setLastPlayerName(
                        decodeUrl(store.getString("lastplayername")));
                gameStatus.setLastPlayerCardsToTake(
                        store.getInteger("lastplayercardstotake"));
            }
        } catch (Exception x) {
            gameStatus = null;
        }
        return gameStatus;
    }

    public static String encodeUrl(String pUrl) {
        String encoded = null;

        try {
            encoded = URLEncoder.encode(pUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encoded;
    }

    /**
     * Writes the fields that parsePlayer reads back: id, URL-encoded name, avatar id and bot flag.
     */
    public static void writePlayerInfo(KMMGameData pData, Token pStore) {
        String playerId = pData.playerId();
        String playerName = encodeUrl(pData.playerName());

        pStore.setString("playerId", playerId);
        pStore.setString("playerName", playerName);
        pStore.setInteger("avatarid", pData.getAvatarId());
        pStore.setBoolean("bot", pData.isBot());
    }

    /**
     * Parses a lighter update token in which only tableid is required. Player count and the
     * opponent maps are copied only when present. Duration, round and winner slot are copied as
     * sent.
     */
    public static MultiplayerGameStatus parseGameUpdate(Token pStore) {
        MultiplayerGameStatus gameStatus = new MultiplayerGameStatus();

        try {
            gameStatus.setTableId(pStore.getInteger("tableid").longValue());
            if (pStore.getInteger("playerscount") != null) {
                gameStatus.setPlayersCount(pStore.getInteger("playerscount"));
            }
            Map<String, String> map = decodeMap(pStore.getMap("oponentnames"));
            if (map != null) {
                gameStatus.setOpponentNames(new HashMap<>(map));
            }
            if (pStore.getMap("opponentlevels") != null) {
                gameStatus.setOpponentLevels(new HashMap<>(pStore.getMap("opponentlevels")));
            }
            if (pStore.getMap("opponentavatars") != null) {
                gameStatus.setOpponentAvatars(new HashMap<>(pStore.getMap("opponentavatars")));
            }
            gameStatus.setDuration(pStore.getInteger("duration"));
            gameStatus.setRound(pStore.getInteger("round"));
            // The guard is needed because setActualSlotId takes an int, and unboxing a missing
            // value would throw.
            if (pStore.getInteger("slotIdCancel") != null) {
                gameStatus.setActualSlotId(pStore.getInteger("slotIdCancel"));
            }
            gameStatus.setWinnerSlotId(pStore.getInteger("slotIdWinner"));
        } catch (Exception x) {
            gameStatus = null;
        }
        return gameStatus;
    }

    /**
     * Returns one KMMGameData per entry of the opponent name map, whose keys are slot ids as text;
     * for example, key "2" becomes slot 2, and scores and card counts are looked up by that same
     * key. The whole result becomes null when the name map is missing or empty, when a key is not
     * numeric, or when a present card map lacks a slot, since null is then unboxed into an int.
     */
    public static List<KMMGameData> parseOpponents(Token pStore) {
        List<KMMGameData> data = new ArrayList<>(0);
        try {
            Map<String, String> opponents = decodeMap(pStore.getMap("oponentnames"));

            Map<String, Integer> scores = pStore.getMap("oponentscores");

            Map<String, Integer> cards = pStore.getMap("oponentcards");

            for (Map.Entry<String, String> keyValue : opponents.entrySet()) {
                KMMGameData o = new KMMGameData();
                o.setSlotId(Integer.parseInt(keyValue.getKey()));
                o.setPlayerName(keyValue.getValue());
                if (scores != null) {
                    o.setScore(scores.get(keyValue.getKey()));
                }
                if (cards != null) {
                    o.setCountOfCards(cards.get(keyValue.getKey()));
                }
                data.add(o);
            }
        } catch (Exception x) {
            data = null;
        }
        return data;
    }

    /**
     * Reads the fields that writePlayerInfo writes. There is no try here: it returns null only
     * when the id or name is missing, and the avatar id may stay null.
     */
    public static KMMGameData parsePlayer(Token pStore) {
        KMMGameData data = new KMMGameData();

        String playerId = pStore.getString("playerId");
        String playerName = pStore.getString("playerName");
        Boolean bot = pStore.getBoolean("bot");

        if (playerId == null || playerName == null) {
            data = null;
        } else {
            data.setPlayerId(playerId);
            data.setPlayerName(decodeUrl(playerName));
            data.setAvatarId(pStore.getInteger("avatarid"));
            data.setBot(bot);
        }
        return data;

    }

    /**
     * Each card is sent as two consecutive integers, so [3, 7, 0, 12] yields cardAt(3, 7) and then
     * cardAt(0, 12). The result is null when the list has odd length (the second next() throws),
     * or when the list or the slot id is missing.
     */
    public static KMMGameData parseCards(Token pStore) {
        KMMGameData data = new KMMGameData();

        try {
            List<de.qualavan.cardgame.cards.Card2> cards = new ArrayList<>(0);
            // each card is sent as two consecutive integers
            for (Iterator it = pStore.getList("cards").iterator(); it.hasNext();) {
                cards.add(CardFactory.cardAt((Integer) it.next(), (Integer) it.next()));
            }
            data.setCards(cards);
            data.setSlotId(pStore.getInteger("slotid"));
        } catch (Exception x) {
            data = null;
        }
        return data;
    }

    /**
     * Counterpart of writeGameData: returns null when the id or name is missing, and otherwise
     * sets an absent score or level to 0.
     */
    public static KMMGameData parseScoreData(Token pStore) {
        KMMGameData data = new KMMGameData();

        String playerId = pStore.getString("playerId");
        String playerName = pStore.getString("playerName");
        Integer scores = pStore.getInteger("scores");
        Integer level = pStore.getInteger("level");
        Boolean bot = pStore.getBoolean("bot");

        if (playerId == null || playerName == null) {
            data = null;
        } else {
            data.setPlayerId(playerId);
            data.setPlayerName(decodeUrl(playerName));
            data.setScore(scores == null ? 0 : scores);
            data.setLevel(level != null ? level : 0);
            data.setBot(bot);
        }
        return data;

    }

    /**
     * Reads a statistics token and copies score, wins and losses into their total fields as well.
     * Rank and avatar default to 0, and any exception makes the result null.
     */
    public static KMMGameData parseStats(Token pStore) {
        KMMGameData data = new KMMGameData();
        try {
            data.setLevel(pStore.getInteger("level"));
            data.setScore(pStore.getInteger("scores"));
            data.setScoreTotal(data.getScore());
            data.setWon(pStore.getInteger("gameswon"));
            data.setWonTotal(data.getWon());
            data.setLost(pStore.getInteger("lost"));
            data.setLostTotal(data.getLost());
            data.setRank(pStore.getInteger("rank") == null ? 0 : pStore.getInteger("rank"));
            data.setPlayerName(pStore.getString("name"));
            data.setPlayerNameChanged(pStore.getInteger("playerNameChanged"));
            data.setAvatarId(pStore.getInteger("avatarid") != null ? pStore.getInteger("avatarid") : 0);
        } catch (Exception x) {
            data = null;
        }
        return data;
    }

    /**
     * Returns the rounds field, or 0 when it is absent.
     */
    public static Integer parseRounds(Token pStore) {
        return pStore.getInteger("rounds") != null
                ? pStore.getInteger("rounds") : 0;
    }

    /**
     * Parse table data
     *
     * @param pStore Store containing table data
     * @return KMMGameData
     */
    public static KMMGameData parseTableData(Token pStore) {
        // Numeric fields missing from the token are stored as null; an exception while reading
        // makes the result null.
        KMMGameData data = new KMMGameData();
        try {
            data.setTableId(pStore.getInteger("tableid"));
            data.setSlotId(pStore.getInteger("slotid"));
            data.setPlayerId(pStore.getString("playerId"));
            data.setPlayerName(decodeUrl(pStore.getString("playerName")));
            data.setGameDuration(pStore.getInteger("duration"));
            data.setScore(pStore.getInteger("score"));
        } catch (Exception x) {
            data = null;
        }
        return data;
    }
}
