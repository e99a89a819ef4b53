/*
 * Game result for the finish dialog; only three values draw its text.
 */
package de.qualavan.krautmaumau.android.gameboard;

public enum GameOutcome {
	PLAYER_WINS_SINGLE,
	LOCAL_PLAYER_WINS_MULTI,
	ENEMY_PLAYER_WINS_MULTI,
	ENEMY_PLAYER_ESCAPE_MULTI,
	LOCAL_PLAYER_TIMEOUT_MULTI,
	NO_PLAYERS_AVAILABLE_MULTI;
}
