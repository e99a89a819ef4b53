package de.qualavan.cardgame.netprotocol.transmitter;

import java.io.EOFException;
import java.io.IOException;

/**
 * AccountIdTransmitter der von Client zu Server einen passenden Account
 * identifizieren kann.
 *
 */

public class AccountIdTransmitter extends AbstractTransmitter<String> {

	/**
	 * Die 32 Zeichen lange PlayerId wird vom InputStream gelesen.
	 * Erstellt und liefert ein neues String Objekt mit dieser Id zurück.
	 * @return Die von diesem Objekt verwaltete Id.
	 * @throws IOException Wenn ein Fehler bei der Uebertragung aufgetreten ist.
	 */
	@Override
	public final String receive() throws IOException {
		/** Gesamte Länge der Id ist immer 32 */
		final int numChars = 32;

		// No length prefix goes on the wire; both sides rely on the fixed width of 32 chars.
		char [] buffer = new char[numChars];
		int read = 0;
		while (read < numChars) {
			int n = bufferedReader.read(buffer, read, numChars - read);
			if (n < 0) {
				throw new EOFException();
			}
			read += n;
		}
		String result = new String(buffer, 0, numChars);
		return result;
	}

	/**
	 * Die Id des Spielers (playerId) wird ueber den OutputStream gesendet.
	 * Hat die Id nicht 32 Zeichen, wird eine Ersatz-Id gesendet.
	 * @param playerId Die Id des Spielers die versendet werden soll.
	 * @throws IOException Wenn ein Fehler bei der Uebertragung aufgetreten ist.
	 */
	@Override
	public final void send(String playerId) throws IOException {
		String value = playerId;
		// Any id not exactly 32 characters long is replaced by the fixed 32-character id below, so
		// the receiver's fixed-width read stays aligned.
		if (playerId.length() != 32) {
			value = "d41d8cd98f00b204e9800998ecf8427e";
		}
		
		bufferedWriter.write(value);
	}
}
