package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;

import java.io.IOException;

/**
 * Darstellung einer aktuellen Spielkarte.
 *
 */
public class CardTransmitter extends AbstractTransmitter<Card> {

	/**
	 * Die von diesem Transmitter dargestellte Karte wird auf dem OuputStream uebertragen.
	 * @throws IOException Wird geworfen, Falls ein Fehler beim uebertragen auftritt.
	 */
	@Override
	public final void send(Card card) throws IOException {
		// A card takes two chars, the color ordinal and then the value ordinal; receive reads them
		// in the same order.
		bufferedWriter.write(card.getCardColorEnum().ordinal());
		bufferedWriter.write(card.getCardValueEnum().ordinal());
	}
	
	/**
	 * Liest eine Karte vom InputStream.
	 * @return Gibt die aus dem Inputstream gelesene Karte zurueck.
	 * @throws IOException Wird geworfen, Falls ein Fehler beim Einlesen auftritt.
	 */
	public final Card receive() throws IOException {
		int cardColor = bufferedReader.read();
		int cardValue = bufferedReader.read();
		// Mapping the two ordinals back to a card is left to CardFactory.
		return CardFactory.getCardByValue(cardColor, cardValue);
	}
}
