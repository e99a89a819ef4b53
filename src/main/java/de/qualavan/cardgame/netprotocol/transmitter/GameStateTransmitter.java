package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;

import java.io.IOException;

/**
 * GameState Datenstruktur-Transmitter Klasse.
 *
 */
public class GameStateTransmitter extends AbstractTransmitter<GameStateEnum> {

	/**
	 * Sendet einen Spielstatus durch einen OutputStream.
	 * @param gameState Spielstatus der ueber den Stream uebertragen wird.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim übertragen aufgetreten ist.
	 */
	@Override
	public final void send(GameStateEnum gameState) throws IOException {
		// The state goes as one char holding the ordinal; the constant order of GameStateEnum is
		// part of the protocol.
		bufferedWriter.write(gameState.ordinal());
	}



	/**
	 * Empfängt einen Spielstatus durch einen InputStream.
	 * @return Der übertragene Spielstatus.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim übertragen aufgetreten ist.
	 */
	@Override
	public final GameStateEnum receive() throws IOException {
		int stateValue = bufferedReader.read();
		GameStateEnum[] states = GameStateEnum.values();
		// Rejects unknown ordinals and the -1 that read() returns at end of stream.
		if (stateValue < 0 || stateValue >= states.length) {
			throw new IOException("Fehler, Spielstatus ungültig: " + stateValue);
		}
		GameStateEnum gameState = states[stateValue];
		return gameState;
	}
	
}
