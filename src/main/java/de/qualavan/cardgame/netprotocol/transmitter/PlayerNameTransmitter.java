package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.netprotocol.ProtocolValues;

import java.io.IOException;

/**
 * Transmitter für die Übertragung des Spielernamens.
 *
 * @see AbstractTransmitter
 */
public class PlayerNameTransmitter extends AbstractTransmitter<String> {

	/**
	 * Codiert einen Name und sendet ihn ueber den OutputStream.
	 * @param playerName Spielername der ueber den Stream uebertragen wird.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim übertragen aufgetreten ist.
	 */
	@Override
	public final void send(String playerName) throws IOException, IllegalArgumentException {
		// Prüfung

		if (playerName.length() > ProtocolValues.MAX_CHARS) {
			throw new IllegalArgumentException("Fehler, Spielername zu lang: " + playerName.length());
		}
		
		// The length goes as one char, then the name; the limit of MAX_CHARS (200) keeps the
		// length well inside one char.
		bufferedWriter.write(playerName.length());
		bufferedWriter.write(playerName);
	}
	

	/**
	 * Liest einen Spielernamen vom InputStream.
	 * @return Gibt den aus dem Inputstream gelesenen Spielernamen zurueck.
	 * @throws IOException Wird geworfen, Falls ein Fehler beim Einlesen auftritt.
	 */
	@Override
	public final String receive() throws IOException {
		String result = "";
		int numChars = bufferedReader.read();
		// The receiver enforces the same 200-char limit, so an oversized prefix fails before any
		// buffer is allocated.
		if (numChars > ProtocolValues.MAX_CHARS) {
			throw new IOException("Fehler, Spielername zu lang: " + numChars);
		}
		// A zero length reads nothing further and yields the empty string.
		if (numChars > 0) {
			char [] buffer = new char[numChars];
			readFully(buffer, numChars);
			result = new String(buffer, 0, numChars);
		}
		return result;
	}
}
