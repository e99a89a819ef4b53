package de.qualavan.cardgame.wsclient;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.lib.mobile.GameData;
import org.b.f.c_2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between the server's key/value messages and model objects. Keys are used exactly as
 * spelled, including "oponentnames" and "choosedcolor"; changing a spelling changes which value is
 * read. Parsers return null rather than a partly filled object.
 */
public class GameMessageCodec {

    /**
     * A missing duration yields 0.
     */
    public static Integer parseDuration(c_2 pStore) {
        return pStore.d("durationinmillis") != null
                ? pStore.d("durationinmillis") : 0;
    }

    /**
     * Decodes form-encoded UTF-8, so "a+b%21" becomes "a b!".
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
                    entry.setValue(URLDecoder.decode(entry.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return map;
    }

    /**
     * Writes the player's move. The table id is unboxed, so it must be set. A missing card or
     * color is written as null.
     */
    public static void writeSelection(KMMGameData pData, c_2 pStore) {
        pStore.b("tableid", pData.getTableId().intValue());
        pStore.b("slotid", pData.getSlotId());
        pStore.b("selectedcard",
                pData.getSelectedCard() != null
                ? pData.getSelectedCard().toOrdinals() : null);
        pStore.b("selectedcolor",
                pData.getSelectedColor() != null
                ? pData.getSelectedColor().ordinal() : null);
    }

    /**
     * The name is URL-encoded here and decoded again by the parse methods. The id is sent
     * unchanged.
     */
    public static void writeGameData(GameData gameData, c_2 store) {
        String playerId = gameData.playerId();
        String playerName = encodeUrl(gameData.playerName());

        store.b("playerId", playerId);
        store.b("playerName", playerName);
        store.b("bot", gameData.isBot());
        store.b("level", gameData.level());
        store.b("scores", gameData.score());
    }

    /**
     * Builds the per-turn status. Any missing required key or malformed value makes the whole
     * result null.
     */
    public static MultiplayerGameStatus parseGameStatus(c_2 store) {
        MultiplayerGameStatus gameStatus = new MultiplayerGameStatus();
        try {
            gameStatus.setActualSlotId(store.d("actualslotid"));

            // The open card arrives as two integers, passed in order to CardFactory.cardAt.
            List<Integer> cardData = store.f("opencard");

            Card2 opencard = CardFactory.cardAt(cardData.get(0), cardData.get(1));
            gameStatus.setOpenCard(opencard);
            // gamestate is an index into PlayEffect, so the enum order must match the server. An
            // index out of range makes the result null.
            gameStatus.setGameState(
                    PlayEffect.values()[store.d("gamestate")]);

            if (store.d("choosedcolor") != null) {
                gameStatus.setChosenColor(
                        CardFactory.suitAt(store.d("choosedcolor")));
            }

            gameStatus.setPlayersCount(store.d("playerscount"));

            gameStatus.setOpponentCardsCount(
                    new HashMap<>(store.g("oponentcardscount")));
            gameStatus.setOpponentNames(
                    new HashMap<>(decodeMap(store.g("oponentnames"))));
            gameStatus.setTableId(store.d("tableid").longValue());
            if (gameStatus.getGameState().equals(PlayEffect.Seven)) {
                gameStatus.setCardsToTake(store.d("cardstotake"));
            }

            // The gamestart key counts whenever it is present, even with value false. Such a
            // status carries opponent levels and optional avatars. Otherwise it carries the last
            // player's action, name and cards to take.
            if (store.e("gamestart") != null) {
                gameStatus.setGameStart(Boolean.TRUE);
                gameStatus.setOpponentLevels(
                        new HashMap<>(store.g("opponentlevels")));
                if (store.g("opponentavatars") != null) {
                    gameStatus.setOpponentAvatars(
                            new HashMap<>(store.g("opponentavatars")));
                }
            } else {
                gameStatus.setLastPlayerAction(
                        store.d("lastplayeraction"));
                gameStatus.setLastPlayerName(
                        decodeUrl(store.c("lastplayername")));
                gameStatus.setLastPlayerCardsToTake(
                        store.d("lastplayercardstotake"));
            }
        } catch (Exception x) {
            gameStatus = null;
        }
        return gameStatus;
    }

    /**
     * Form-encodes as UTF-8, so "a b!" becomes "a+b%21".
     */
    public static String encodeUrl(String pUrl) {
        String encoded = null;

        try {
            encoded = URLEncoder.encode(pUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encoded;
    }

    /**
     * Like writeGameData, but sends the avatar id instead of level and score.
     */
    public static void writePlayerInfo(KMMGameData pData, c_2 pStore) {
        String playerId = pData.playerId();
        String playerName = encodeUrl(pData.playerName());

        pStore.b("playerId", playerId);
        pStore.b("playerName", playerName);
        pStore.b("avatarid", pData.getAvatarId());
        pStore.b("bot", pData.isBot());
    }

    /**
     * Only tableid is required. Optional fields are set only when present, except duration, round
     * and slotIdWinner, which always overwrite the defaults, even with null.
     */
    public static MultiplayerGameStatus parseGameUpdate(c_2 pStore) {
        MultiplayerGameStatus gameStatus = new MultiplayerGameStatus();

        try {
            gameStatus.setTableId(pStore.d("tableid").longValue());
            if (pStore.d("playerscount") != null) {
                gameStatus.setPlayersCount(pStore.d("playerscount"));
            }
            Map<String, String> map = decodeMap(pStore.g("oponentnames"));
            if (map != null) {
                gameStatus.setOpponentNames(new HashMap<>(map));
            }
            if (pStore.g("opponentlevels") != null) {
                gameStatus.setOpponentLevels(new HashMap<>(pStore.g("opponentlevels")));
            }
            if (pStore.g("opponentavatars") != null) {
                gameStatus.setOpponentAvatars(new HashMap<>(pStore.g("opponentavatars")));
            }
            gameStatus.setDuration(pStore.d("duration"));
            gameStatus.setRound(pStore.d("round"));
            // When a cancelling slot is sent, it is stored as the actual slot id.
            if (pStore.d("slotIdCancel") != null) {
                gameStatus.setActualSlotId(pStore.d("slotIdCancel"));
            }
            gameStatus.setWinnerSlotId(pStore.d("slotIdWinner"));
        } catch (Exception x) {
            gameStatus = null;
        }
        return gameStatus;
    }

    /**
     * Creates one entry per opponent name, taking the slot from the map key. Missing names or a
     * non-numeric key make the result null. If a card map is present but lacks a slot, unboxing
     * fails and the result is also null.
     */
    public static List<KMMGameData> parseOpponents(c_2 pStore) {
        List<KMMGameData> data = new ArrayList<>(0);
        try {
            Map<String, String> opponents = decodeMap(pStore.g("oponentnames"));

            Map<String, Integer> scores = pStore.g("oponentscores");

            Map<String, Integer> cards = pStore.g("oponentcards");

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
     * Requires both playerId and playerName, otherwise returns null. Avatar and bot may be null.
     */
    public static KMMGameData parsePlayer(c_2 pStore) {
        KMMGameData data = new KMMGameData();

        String playerId = pStore.c("playerId");
        String playerName = pStore.c("playerName");
        Boolean bot = pStore.e("bot");

        if (playerId == null || playerName == null) {
            data = null;
        } else {
            data.setPlayerId(playerId);
            data.setPlayerName(decodeUrl(playerName));
            data.setAvatarId(pStore.d("avatarid"));
            data.setBot(bot);
        }
        return data;

    }

    public static KMMGameData parseCards(c_2 pStore) {
        KMMGameData data = new KMMGameData();

        try {
            List<de.qualavan.cardgame.cards.Card2> cards = new ArrayList<>(0);
            // each card is sent as two consecutive integers
            for (Iterator it = pStore.f("cards").iterator(); it.hasNext();) {
                // An odd-length list throws on the second next(), and the result becomes null.
                cards.add(CardFactory.cardAt((Integer) it.next(), (Integer) it.next()));
            }
            data.setCards(cards);
            data.setSlotId(pStore.d("slotid"));
        } catch (Exception x) {
            data = null;
        }
        return data;
    }

    /**
     * Same null rule as parsePlayer. A missing score or level becomes 0.
     */
    public static KMMGameData parseScoreData(c_2 pStore) {
        KMMGameData data = new KMMGameData();

        String playerId = pStore.c("playerId");
        String playerName = pStore.c("playerName");
        Integer scores = pStore.d("scores");
        Integer level = pStore.d("level");
        Boolean bot = pStore.e("bot");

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
     * The values read also fill the total fields: score, wins and losses are copied into
     * scoreTotal, wonTotal and lostTotal. A missing rank or avatar becomes 0.
     */
    public static KMMGameData parseStats(c_2 pStore) {
        KMMGameData data = new KMMGameData();
        try {
            data.setLevel(pStore.d("level"));
            data.setScore(pStore.d("scores"));
            data.setScoreTotal(data.getScore());
            data.setWon(pStore.d("gameswon"));
            data.setWonTotal(data.getWon());
            data.setLost(pStore.d("lost"));
            data.setLostTotal(data.getLost());
            data.setRank(pStore.d("rank") == null ? 0 : pStore.d("rank"));
            data.setPlayerName(pStore.c("name"));
            data.setPlayerNameChanged(pStore.d("playerNameChanged"));
            data.setAvatarId(pStore.d("avatarid") != null ? pStore.d("avatarid") : 0);
        } catch (Exception x) {
            data = null;
        }
        return data;
    }

    /**
     * Missing rounds yields 0.
     */
    public static Integer parseRounds(c_2 pStore) {
        return pStore.d("rounds") != null
                ? pStore.d("rounds") : 0;
    }

    /**
     * Parse table data
     *
     * @param pStore Store containing table data
     * @return KMMGameData
     */
    public static KMMGameData parseTableData(c_2 pStore) {
        KMMGameData data = new KMMGameData();
        try {
            data.setTableId(pStore.d("tableid"));
            data.setSlotId(pStore.d("slotid"));
            data.setPlayerId(pStore.c("playerId"));
            data.setPlayerName(decodeUrl(pStore.c("playerName")));
            data.setGameDuration(pStore.d("duration"));
            // Reads key "score", while the other parsers read "scores".
            data.setScore(pStore.d("score"));
        } catch (Exception x) {
            data = null;
        }
        return data;
    }
}
