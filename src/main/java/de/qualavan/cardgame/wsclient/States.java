/*
 * Lifecycle states: finished, running, waiting and game over.
 */
package de.qualavan.cardgame.wsclient;

public enum States {
	FINISHED, RUNNING, WAITING, GAME_OVER;
}
