package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;

import java.io.IOException;

/**
 * Darstellung der Aktuellen Kartenfarbe.
 *
 */
public class CardColorTransmitter extends AbstractTransmitter<CardColorEnum> {

	/**
	 * Die von diesem Transmitter dargestellte Kartenfarbe wird auf dem OuputStream uebertragen.
	 * @param cardColor zu uebertragende Farbe.
	 * @throws IOException Wird geworfen, Falls ein Fehler beim uebertragen auftritt.
	 */
	@Override
	public final void send(CardColorEnum cardColor) throws IOException {
		// Writer.write(int) sends one char holding the ordinal, so the constant order of
		// CardColorEnum is part of the protocol.
		bufferedWriter.write(cardColor.ordinal());
	}

	/**
	 * Liest die Farbe einer Karte vom InputStream.
	 * @return Gibt die aus dem Inputstream gelesene Farbe zurueck.
	 * @throws IOException Wird geworfen falls ein Fehler bei der Uebertragung aufgetreten ist.
	 */
	@Override
	public final CardColorEnum receive() throws IOException {
		int colorValue = bufferedReader.read();
		CardColorEnum[] colors = CardColorEnum.values();
		// This check also catches the -1 that read() returns at end of stream.
		if (colorValue < 0 || colorValue >= colors.length) {
			throw new IOException("Fehler, Kartenfarbe ungültig: " + colorValue);
		}
		CardColorEnum cardColor = colors[colorValue];
		return cardColor;
	}
	
}
