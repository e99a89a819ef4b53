package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.PlayerHealthEnum;

import java.io.IOException;

/**
 * Transmitter sendet und empfängt PlayerHealthEnums.
 *
 */
public class PlayerHealthTransmitter extends AbstractTransmitter<PlayerHealthEnum> {

	/**
	 * Empfaengt den Gesundheitsstatus des Spielers.
	 * 
	 * @return Empfangener Gesundheitsstatus in Form des Enums.
	 * @throws IOException
	 */
	@Override
	public PlayerHealthEnum receive() throws IOException {
		int healthValue = bufferedReader.read();
		PlayerHealthEnum[] healthValues = PlayerHealthEnum.values();
		// Unknown ordinals, and the -1 that read() returns at end of stream, become IOException.
		if (healthValue < 0 || healthValue >= healthValues.length) {
			throw new IOException("Fehler, Gesundheitsstatus ungültig: " + healthValue);
		}
		PlayerHealthEnum phe = healthValues[healthValue];
		return phe;
	}

	/**
	 * Sendet einen Spieler Status.
	 * 
	 * @param phe
	 *            Gesundheitsstatus des Spielers.
	 * @throws IOException
	 */
	@Override
	public void send(PlayerHealthEnum phe) throws IOException {
		// The status goes as one ordinal char; the constant order of PlayerHealthEnum is part of
		// the protocol.
		bufferedWriter.write(phe.ordinal());
	}

}
