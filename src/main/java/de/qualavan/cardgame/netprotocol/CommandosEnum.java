package de.qualavan.cardgame.netprotocol;

/**
 * Dieses ENUM enthält alle Kommandos, die zwischen Client und Server
 * und andersrum ausgetauscht werden dürfen.
 *
 */
public enum CommandosEnum {

	/**
	 * Commands travel as their ordinal, so reordering, inserting or removing constants changes the
	 * wire protocol; new commands belong at the end.
	 */
	OK,
	LOGIN_OK,
	ERROR,
	RULE_ERROR, // Fehlerhafte Spielregeleinhaltung des Clients
	GAME_FINISHED,
	INIT_CARDS, // Signalisiert Clients die Verteilung der initialen Karten.
	REMOVE_PLAYER, // Signalisiert Clients das sie diesen Mitspieler vom Tisch löschen sollen.
	PLAYER_STATUS,
	PLAYER_ACTION,
	DISCONNECT,
	PUT_CARD_ON_TABLE,
	PUT_CARD_ON_TABLE_OK,
	PUT_CARD_ON_TABLE_ERROR,
	GIVE_ME_CARDS,
	TAKE_CARDS,
	CHOOSE_COLOR,
	READY,
	GAME_START,
	GIVE_UP,
	CLIENT_SEND_LOGIN,
	SET_ON_TABLE,
	SEND_HIGHSCORE,
	SEND_HIGHSCORE_OK,
	SERVER_SEND_MULTIPLAYER_STATUS,
	NOT_WAITING,
	CLIENT_VERSION,
	PLAYER_LIST
}
