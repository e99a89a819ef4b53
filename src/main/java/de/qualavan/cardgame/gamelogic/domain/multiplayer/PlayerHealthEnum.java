package de.qualavan.cardgame.gamelogic.domain.multiplayer;

/**
 * Zeigt den Spieler-Status der Mehrspielerpartien an.
 */

public enum PlayerHealthEnum {

	/**
	 * Der Spieler ist gesund und munter
	 */
	OK,

	/**
	 * Bei der Kommunikation mit dem Spieler ist ein Fehler aufgetreten
	 */
	COMMUNICATION_ERROR,

	/**
	 * Der Spieler hat gewonnen
	 */
	WINNER

}
