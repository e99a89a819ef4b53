/*
 * Declares void callbacks for events received from the server, most without arguments, some
 * carrying a card index, slot id or network player, for an implementing class to react to.
 */
package de.qualavan.cardgame.gamelogic.domain.multiplayer.event;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

public interface IServerToClientListener {
	public void onSCPutCardOnTableOk(int cardIndex);
	
	public void onSCPutCardOnTableError();
	
	public void onSCTimeOut();
	
	public void onSCPlayerDeath(int slotId);
	
	public void onSCNewCards();
	
	public void onSCGameFinished();
	
	public void onSCHighscoreOk();
	
	public void onSCMultiplayerGameStatus();
	
	public void onSCOponentAction();
	
	public void onSCLoginOk();
	
	public void onTimeoutStop(NetworkPlayer networkPlayer);
	
}
