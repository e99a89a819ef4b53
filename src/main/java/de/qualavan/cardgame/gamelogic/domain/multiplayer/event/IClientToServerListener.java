package de.qualavan.cardgame.gamelogic.domain.multiplayer.event;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkException;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

/**
 * Eventlistener für Callbackmethoden die von der entsprechenden Netzwerkschicht aufgerufen werden.
 * Implementiert das Observer Pattern.
 *
 */
public interface IClientToServerListener {
	
	/**
	 * Wird aufgerufen, sobald der Netzwerkspieler eine Entscheidung getroffen hat.
	 */
	public void onCSDecided(NetworkPlayer netPlayer);
	
	/**
	 * Wird gerufen wenn die Verbindung zu einem Spieler verloren wurde.
	 */
	public void onCSDisconnect(NetworkPlayer netPlayer);
	
	
	/**
	 * Trägt die Highscores ein.
	 * @throws NetworkException 
	 */
	public void onCSSetHighscores() throws NetworkException;
}
