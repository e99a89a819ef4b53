package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.gamelogic.domain.highscore.Highscore;

import java.io.IOException;

/**
 * Transmitter der Highscores zum Client Object übertraegt.
 * Gleiches gilt auch für andere VerbindungsPartner.
 */
public class HighscoreTransmitter extends AbstractTransmitter<Highscore> {

	/**
	 * Empfängt einen Highscore durch einen InputStream.
	 * @return Diese übertragene Dateneinheit "Highscore".
	 * @throws IOException Wirft eine IOException falls ein Fehler beim übertragen aufgetreten ist.
	 */
	@Override
	public Highscore receive() throws IOException {
		// The read order mirrors send: the rank char, the length char, then that many hex digits.
		Integer rank = bufferedReader.read();
		int numChars = bufferedReader.read();
		if (numChars < 0) {
			throw new IOException("Fehler, Länge des Highscores ungültig: " + numChars);
		}
		char [] buffer = new char[numChars];
		int offset = 0;
		while (offset < numChars) {
			int gelesen = bufferedReader.read(buffer, offset, numChars - offset);
			if (gelesen < 0) {
				throw new IOException("Fehler, Highscore unvollständig übertragen: " + offset + " von " + numChars);
			}
			offset += gelesen;
		}
		int score = Integer.valueOf(new String(buffer, 0, numChars), 16);
		return new Highscore(rank, score);
	}



	/**
	 * Sendet einen Highscore durch einen OutputStream.
	 * @param highscore Highscore die ueber den Stream uebertragen wird.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim übertragen aufgetreten ist.
	 */
	@Override
	public void send(Highscore highscore) throws IOException {
		// Rank goes as a single char, and the score as hex text preceded by its length as one
		// char; for example, 255 becomes 2, 'f', 'f'.
		bufferedWriter.write(highscore.getRank());
		String sendValue = Integer.toHexString(highscore.getScore());
		bufferedWriter.write(sendValue.length());
		bufferedWriter.write(sendValue);
		
	}
	
}
