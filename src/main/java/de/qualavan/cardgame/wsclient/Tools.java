/*
 * Converts game, player and connection data to and from jWebSocket tokens. Each addX2Token writer
 * is paired with a getX reader that uses the same keys. Writers store flat values: enums as
 * ordinals, table ids as ints, cards as integer lists, and player names URL-encoded as UTF-8.
 * Readers rebuild objects from those keys and decode the names. Most readers catch every exception
 * and return null rather than a half-filled object. A key renamed or an enum reordered on one side
 * makes the matching reader on the other side fail or misread.
 */
package de.qualavan.cardgame.wsclient;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameStatus;
import de.qualavan.lib.mobile.GameData;
import de.qualavan.lib.mobile.SimpleGameData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jwebsocket.token.Token;

public class Tools {

	/**
	 * Record of one socket connection, exchanged through addConnectionInfo2Token and
	 * getConnectionInfo.
	 */
	public class ConnectionInfo {
		public String socketId;
		public String playerId;
		public String playerName;
		public String date;
		public Boolean bot; // flag if this connection belongs to a bot
	}

	/**
	 * @param cons
	 * @param aToken
	 */
	public static void addConnectionInfo2Token(List<ConnectionInfo> cons, Token aToken) {
		// The four maps share the socket id as their key, so getConnectionInfo can join them back
		// into one record per connection.
		Map<String, String> players = new HashMap<String, String>();
		Map<String, String> playerIds = new HashMap<String, String>();
		Map<String, String> dates = new HashMap<String, String>();
		Map<String, String> bots = new HashMap<String, String>();

		for (ConnectionInfo info : cons) {
			// A null name is sent as "n/a" and a null bot flag as the string "false"; the reader
			// parses the flag back with Boolean.parseBoolean.
			players.put(info.socketId, info.playerName == null ? "n/a"
					: info.playerName);
			playerIds.put(info.socketId, info.playerId);
			dates.put(info.socketId, info.date);
			bots.put(info.socketId, (info.bot == null ? Boolean.toString(false) : info.bot.toString()));
		}
		aToken.setMap("players", players);
		aToken.setMap("playerids", playerIds);
		aToken.setMap("dates", dates);
		aToken.setMap("bots", bots);
	}

	/**
	 * @param game
	 * @param aToken
	 */
	public static void addGameState2Token(MultiplayerGameStatus game,
			Token aToken) {
		// getGameState requires every key written here except choosedcolor, cardstotake and
		// gamestart with opponentlevels, which are optional, so both methods must change together.
		aToken.setInteger("actualslotid", game.getActualPlayerSlotId());
		aToken.setList("opencard", game.getOpenCard().toList());
		// Sent as the enum ordinal; the reader indexes GameStateEnum.values() with it, so the enum
		// order must match on both ends.
		aToken.setInteger("gamestate", game.getGameState().ordinal());
		if (game.getChoosedColor() != null) {
			aToken.setInteger("choosedcolor", game.getChoosedColor().ordinal());
		}
		aToken.setInteger("playerscount", game.getNumPlayers());
		aToken.setMap("oponentcardscount", game.getNewOponentCardNum());
		// encodeNames rewrites the values of the map it is given in place and returns that same
		// map, so the map taken from the game object ends up holding encoded names.
		aToken.setMap("oponentnames", encodeNames(game.getNewOponentNames()));
		// The table id is a Long in the game object but travels as an int; the readers widen it
		// back with longValue.
		aToken.setInteger("tableid", game.getTableId().intValue());
		// cardstotake is written only in the Seven state, the same condition under which
		// getGameState reads it.
		if (game.getGameState().equals(GameStateEnum.Seven)) {
			aToken.setInteger("cardstotake", game.getCardsToTake());
		}
		// The first status of a game carries the gamestart flag and the opponents' levels; the
		// reader only checks that the flag is present.
		if (game.isFirstGameStatus()) {
			aToken.setBoolean("gamestart", true);
			aToken.setMap("opponentlevels", game.getOpponentLevels());
		}
	}

	/**
	 * @param game
	 * @param aToken
	 */
	public static void addGameTableInfo2Token(MultiplayerGameStatus game,
			Token aToken) {
		aToken.setInteger("tableid", game.getTableId().intValue());
	}

	/**
	 * @param player
	 * @param aToken
	 */
	public static void addMove2Token(KMMGameData player, Token aToken) {
		aToken.setInteger("tableid", player.getTableId().intValue());
		aToken.setInteger("slotid", player.getSlotId());
		// With no selection, the value written is null rather than left out; getMove treats a null
		// card list as no card and skips a null colour.
		aToken.setList("selectedcard",
				(player.getSelectedCard() != null ? player.getSelectedCard()
						.toOrdinals() : null));
		aToken.setInteger("selectedcolor",
				(player.getSelectedColor() != null ? player.getSelectedColor()
						.ordinal() : null));
	}

	/**
	 * @param oponentNames
	 * @param aToken
	 */
	public static void addOponentNames2Token(Map<String, String> oponentNames, Token aToken) {
		aToken.setMap("oponentnames", encodeNames(oponentNames));
	}
	
	/**
	 * @param oponentScores
	 * @param aToken
	 */
	public static void addOpponentsScore2Token(Map<String, Integer> oponentScores, Token aToken) {
		aToken.setMap("oponentscores", oponentScores);
	}	


	/**
	 * @param player
	 * @param aToken
	 */
	public static void addPlayer2Token(GameData player, Token aToken) {
		String lPlayerId = player.playerId();
		String lPlayerName = player.playerName();
		// Names are URL-encoded as UTF-8 so decodeName can restore them; for example "Anna Lee" is
		// sent as "Anna+Lee".
		lPlayerName = Tools.encodeName(lPlayerName);
		aToken.setString("playerId", lPlayerId);
		aToken.setString("playerName", lPlayerName);
		aToken.setBoolean("bot", player.isBot());
	}

	/**
	 * @param player
	 * @param aToken
	 */
	public static void addPlayerState2Token(KMMGameData player, Token aToken) {
		aToken.setInteger("slotid", player.getSlotId());
		// All cards go into one flat list, and getPlayerState reads it back two entries per card,
		// so each card's ordinals must supply exactly that pair.
		List<Integer> cards = new ArrayList<Integer>(0);
		for (de.qualavan.cardgame.cards.Card2 card : player.getCards()) {
			cards.addAll(card.toOrdinals());
		}
		aToken.setList("cards", cards);
	}

	/**
	 * @param player
	 * @param aToken
	 */
	public static void addPlayerStatistics2Token(GameData player, Token aToken) {
		String lPlayerId = player.playerId();
		String lPlayerName = player.playerName();
		lPlayerName = Tools.encodeName(lPlayerName);
		aToken.setString("playerId", lPlayerId);
		aToken.setString("playerName", lPlayerName);
		aToken.setBoolean("bot", player.isBot());
		// Adds level and score to the player fields; getPlayerStatistics reads them back and uses
		// 0 for either one when it is missing.
		aToken.setInteger("level", player.level());
		aToken.setInteger("scores", player.score());
	}

	/**
	 * @param player
	 * @param aToken
	 */
	public static void addProfile2Token(KMMGameData player, Token aToken) {
		// The key is "scores" here but "score" in addWinner2Token; getProfile and getWinner each
		// read their own key.
		aToken.setInteger("level", player.level());
		aToken.setInteger("scores", player.score());
		aToken.setInteger("gameswon", player.getWon());
	}

	/**
	 * @param game
	 * @param aToken
	 */
	public static void addSimpleGameState2Token(MultiplayerGameStatus game,
			Token aToken) {
		// A lighter summary than addGameState2Token: no turn, open card or state, but it adds the
		// duration and the round; it is read back by getSimpleGameState.
		aToken.setInteger("tableid", game.getTableId().intValue());
		aToken.setInteger("playerscount", game.getNumPlayers());
		aToken.setMap("oponentnames", encodeNames(game.getNewOponentNames()));
		aToken.setInteger("duration", game.getGameDuration());
		aToken.setInteger("round", game.getRound());
	}

	/**
	 * @param winner
	 * @param aToken
	 */
	public static void addWinner2Token(KMMGameData winner, Token aToken) {
		// Winner record read back by getWinner, which needs tableid and slotid to be present.
		aToken.setInteger("tableid", winner.getTableId().intValue());
		aToken.setInteger("slotid", winner.getSlotId());
		aToken.setString("playerId", winner.playerId());
		aToken.setString("playerName", Tools.encodeName(winner.playerName()));
		aToken.setInteger("duration", winner.getGameDuration());
		aToken.setInteger("score", winner.score());
	}

	/**
	 * @param playerName
	 * @return
	 */
	public static String decodeName(String playerName) {
		// Turns "Anna+Lee" back into "Anna Lee"; if the charset is rejected the result is null,
		// not the input.
		String decoded = null;
		try {
			decoded = URLDecoder.decode(playerName, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return decoded;
	}

	/**
	 * @param players
	 */
	public static void decodeNames(List<SimpleGameData> players) {
		// A null list is ignored; each player's name is replaced in place, so the caller's objects
		// change.
		if (players != null) {
			for (SimpleGameData player : players) {
				try {
					player.setPlayerName(URLDecoder.decode(player.playerName(),
							"utf-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
	}

	/**
	 * @param players
	 * @return
	 */
	private static Map<String, String> decodeNames(Map<String, String> players) {
		// Decodes the values in place and returns the same map; the callers then copy it into a
		// new HashMap.
		for (Map.Entry<String, String> aEntry : players.entrySet()) {
			try {
				aEntry.setValue(URLDecoder.decode(aEntry.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		return players;
	}

	/**
	 * @param playerName
	 * @return
	 */
	public static String encodeName(String playerName) {
		// Returns null, not the input, if the charset is rejected.
		String encoded = null;
		try {
			encoded = URLEncoder.encode(playerName, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return encoded;
	}

	/**
	 * @param players
	 */
	public static void encodeNames(List<SimpleGameData> players) {
		// Encodes each player's name in place; a null list is ignored.
		if (players != null ) {
			for (SimpleGameData player : players) {
				try {
					player.setPlayerName(URLEncoder.encode(player.playerName(),
							"utf-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
	}

	/**
	 * @param players
	 * @return
	 */
	private static Map<String, String> encodeNames(Map<String, String> players) {
		// Mutates the values of the given map and returns that map, with no copy.
		for (Map.Entry<String, String> aEntry : players.entrySet()) {
			try {
				aEntry.setValue(URLEncoder.encode(aEntry.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		return players;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static List<ConnectionInfo> getConnectionInfo(Token aToken) {
		// Only the players map is required: without it the loop throws and the whole result is
		// null. A missing playerids or dates map gives "n/a", and a missing bots map gives false.
		// An entry missing from a map that is present gives a null id or date and a false bot
		// flag.
		List<ConnectionInfo> cons = new ArrayList<ConnectionInfo>();
		try {
			Map<String, String> players = aToken.getMap("players");
			Map<String, String> playerIds = aToken.getMap("playerids");
			Map<String, String> dates = aToken.getMap("dates");
			Map<String, String> bots = aToken.getMap("bots");
			// ConnectionInfo is a non-static inner class, so this instance serves only as the
			// enclosing object needed to create the records.
			Tools tools = new Tools();

			for (Map.Entry<String, String> entry : players.entrySet()) {
				ConnectionInfo info = tools.new ConnectionInfo();
				info.socketId = entry.getKey();
				info.playerName = entry.getValue();
				info.playerId = playerIds != null ? playerIds.get(entry.getKey()) : "n/a";
				info.date = (dates != null ? dates.get(entry.getKey()) : "n/a");
				info.bot = bots != null ? Boolean.parseBoolean(bots.get(entry.getKey()))
						: false;
				cons.add(info);
			}
		} catch (Exception e) {
			cons = null;
		}
		return cons;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static MultiplayerGameStatus getGameState(Token aToken) {
		// Any missing required key or bad value throws inside the try, and the method then returns
		// null instead of a partly filled status.
		MultiplayerGameStatus game = new MultiplayerGameStatus();
		try {
			game.setActualPlayerSlotId(aToken
					.getInteger("actualslotid"));
			List<Integer> v = aToken.getList("opencard");
			// The open card is a two-entry list passed to the domain CardFactory, while hand and
			// move cards use the factory in the cards package.
			game.setOpenCard(CardFactory.getCardByValue(v.get(0), v.get(1)));
			// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException, which
			// makes the result null.
			game.setGameState(GameStateEnum.values()[aToken
					.getInteger("gamestate")]);
			if (aToken.getInteger("choosedcolor") != null) {
				game.setChoosedColor(CardFactory
						.getCardColorByValue(aToken.getInteger("choosedcolor")));
			}
			game.setNumPlayers(aToken.getInteger("playerscount")
					.intValue());
			game.setNewOponentCardNum(new HashMap<String, Integer>(aToken
					.getMap("oponentcardscount")));
			// Names are decoded in place and then copied into a new map owned by the status.
			game.setNewOponentNames(new HashMap<String, String>(decodeNames(aToken
					.getMap("oponentnames"))));
			game.setTableId(aToken.getInteger("tableid").longValue());
			if (game.getGameState().equals(GameStateEnum.Seven)) {
				game.setCardsToTake(aToken.getInteger("cardstotake"));
			}
			if (aToken.getBoolean("gamestart") != null) {
				game.setFirstGameStatus(true);
				game.setOpponentLevels(new HashMap<String, Integer>(aToken
						.getMap("opponentlevels")));
			}
		} catch (Exception e) {
			game = null;
		}
		return game;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static MultiplayerGameStatus getGameTableInfo(Token aToken) {
		MultiplayerGameStatus game = new MultiplayerGameStatus();
		try {
			// Returns null when tableid is absent.
			game.setTableId(aToken.getInteger("tableid").longValue());
		} catch (Exception e) {
			game = null;
		}
		return game;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static KMMGameData getMove(Token aToken) {
		KMMGameData player = new KMMGameData();
		try {
			// tableid and slotid are required; only the card and the colour are optional.
			player.setTableId((aToken.getInteger("tableid"))
					.intValue());
			player.setSlotId((aToken.getInteger("slotid"))
					.intValue());
			if (aToken.getList("selectedcard") != null) {
				List<Integer> raw = aToken.getList("selectedcard");
				de.qualavan.cardgame.cards.Card2 selected = de.qualavan.cardgame.cards.CardFactory.cardAt(
						raw.get(0), raw.get(1));
				player.setSelectedCard(selected);
			} else {
				player.setSelectedCard(null);
			}
			Integer selectedColor = aToken.getInteger("selectedcolor");
			// When no colour is sent, the setter is not called and the player keeps its default
			// colour.
			if (selectedColor != null) {
				player.setSelectedColor(de.qualavan.cardgame.cards.CardFactory
						.suitAt(selectedColor));
			}
		} catch (Exception e) {
			player = null;
		}
		return player;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static List<KMMGameData> getOpponents(Token aToken) {
		List<KMMGameData> opponents = new ArrayList<KMMGameData>(0);
		try {
			// The keys are slot numbers as strings, for example "2", and are parsed with parseInt;
			// a non-numeric key throws and the whole list becomes null. Each score is looked up
			// with the same key.
			Map<String, String> opponentNames = decodeNames(aToken.getMap("oponentnames"));
			Map<String, Integer> opponentsScore = aToken.getMap("oponentscores");
			
			for (Map.Entry<String, String> entry : opponentNames.entrySet()) {
				KMMGameData aPlayer = new KMMGameData();
				aPlayer.setSlotId(Integer.parseInt(entry.getKey()));
				aPlayer.setPlayerName(entry.getValue());
				aPlayer.setScore(opponentsScore.get(entry.getKey()));
				opponents.add(aPlayer);
			}
		} catch (Exception e) {
			opponents = null;
		}
		return opponents;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static GameData getPlayer(Token aToken) {
		// Unlike most readers here, this method has no catch-all; the result is null when the id
		// or the decoded name is null.
		GameData player = new KMMGameData();
		String lPlayerId = aToken.getString("playerId");
		String lPlayerName = aToken.getString("playerName");
		lPlayerName = Tools.decodeName(lPlayerName);
		Boolean lBot = aToken.getBoolean("bot");
		if (lPlayerId == null || lPlayerName == null) {
			player = null;
		} else {
			player.setPlayerId(lPlayerId);
			player.setPlayerName(lPlayerName);
			player.setBot(lBot);
		}
		return player;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static KMMGameData getPlayerState(Token aToken) {
		KMMGameData player = new KMMGameData();
		try {
			List<de.qualavan.cardgame.cards.Card2> cards = new ArrayList<>(0);
			// cards are stored as consecutive (color, value) pairs
			Iterator<Integer> it = aToken.getList("cards").iterator();
			while (it.hasNext()) {
				// A list of odd length makes the second next() throw NoSuchElementException, so
				// the result becomes null; for example [1, 7, 2, 12] gives cardAt(1, 7) and
				// cardAt(2, 12).
				int cardColor = it.next().intValue();
				int cardValue = it.next().intValue();
				cards.add(de.qualavan.cardgame.cards.CardFactory.cardAt(cardColor, cardValue));
			}
			player.setCards(cards);
			player.setSlotId((aToken.getInteger("slotid"))
					.intValue());
		} catch (Exception e) {
			player = null;
		}
		return player;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static GameData getPlayerStatistics(Token aToken) {
		GameData player = new KMMGameData();
		String lPlayerId = aToken.getString("playerId");
		String lPlayerName = aToken.getString("playerName");
		lPlayerName = Tools.decodeName(lPlayerName);
		// Score and level are optional and default to 0 below, while id and name are required.
		Integer lScores = aToken.getInteger("scores");
		Integer lLevel = aToken.getInteger("level");
		Boolean lBot = aToken.getBoolean("bot");
		if (lPlayerId == null || lPlayerName == null) {
			player = null;
		} else {
			player.setPlayerId(lPlayerId);
			player.setPlayerName(lPlayerName);
			player.setScore(lScores == null ? 0 : lScores);
			player.setLevel(lLevel == null ? 0 : lLevel);
			player.setBot(lBot);
		}

		return player;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static KMMGameData getProfile(Token aToken) {
		KMMGameData player = new KMMGameData();
		try {
			// All three keys are required; unboxing a missing one throws and the result becomes
			// null.
			player.setLevel(aToken.getInteger("level")
					.intValue());
			player.setScore(aToken.getInteger("scores").intValue());
			player.setWon(aToken.getInteger("gameswon")
					.intValue());
		} catch (Exception e) {
			player = null;
		}
		return player;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static MultiplayerGameStatus getSimpleGameState(Token aToken) {
		MultiplayerGameStatus game = new MultiplayerGameStatus();
		try {
			// tableid, playerscount, oponentnames, duration and round are read inside the
			// catch-all, so a missing tableid, playerscount or oponentnames makes the result null.
			game.setTableId(aToken.getInteger("tableid").longValue());
			game.setNumPlayers(aToken.getInteger("playerscount"));
			game.setNewOponentNames(new HashMap<String, String>(decodeNames(aToken
					.getMap("oponentnames"))));
			game.setGameDuration(aToken.getInteger("duration"));
			game.setRound(aToken.getInteger("round"));
		} catch (Exception e) {
			game = null;
		}
		return game;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static KMMGameData getWinner(Token aToken) {
		KMMGameData player = new KMMGameData();
		try {
			player.setTableId((aToken.getInteger("tableid"))
					.intValue());
			player.setSlotId((aToken.getInteger("slotid"))
					.intValue());
			// The id and name are read inside the catch-all together with the numeric fields.
			player.setPlayerId(aToken.getString("playerId"));
			player.setPlayerName(Tools.decodeName(aToken
					.getString("playerName")));
			player.setGameDuration(aToken.getInteger("duration"));
			player.setScore(aToken.getInteger("score"));
		} catch (Exception e) {
			player = null;
		}
		return player;
	}

	/**
	 * @param aToken
	 * @return
	 */
	public static String toString(Token aToken) {
		// Builds a multi-line debug dump: type, namespace, entry count, then one line per key.
		StringBuilder sb = new StringBuilder();
		sb.append("\n----------------------------\n");
		sb.append("[Token] ");
		sb.append("type: " + aToken.getType()+ " ");
		sb.append("ns: " + aToken.getNS() + "\n");
		sb.append("content size: " + aToken.getMap().size() + "\n");
		Iterator<String> it = aToken.getKeyIterator();
		while (it.hasNext()) {
			String key = it.next();
			Object obj = aToken.getObject(key);
			// String, Integer and Boolean values are printed with their class name; any other type
			// is shown by its class name only.
			if (obj instanceof String) {
				sb.append(key + ": " + (String) obj);
				sb.append(" ("+obj.getClass().getCanonicalName()+")\n");
			} else if (obj instanceof Integer) {
				sb.append(key + ": " + (Integer) obj);
				sb.append(" ("+obj.getClass().getCanonicalName()+")\n");
			} else if (obj instanceof Boolean) {
				sb.append(key + ": " + (Boolean) obj);
				sb.append(" ("+obj.getClass().getCanonicalName()+")\n");
			} else {
				sb.append(key + ": " + obj.getClass().getCanonicalName()+")\n");
			}
		}
		sb.append("----------------------------");
		return sb.toString();
	}

}
