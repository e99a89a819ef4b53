package de.qualavan.cardgame.netprotocol.transmitter;

import java.io.IOException;
import java.math.BigInteger;

/**
 * Long-Datenstruktur-Transmitter Klasse.
 *
 */
public class LongTransmitter extends AbstractTransmitter<Long> {

	/**
	 * Ein von diesem Transmitter verwaltetes Objekt wird vom InputStream eingelesen.
	 * @return das eingelesene Objekt.
	 * @throws IOException Wirft eine IOException, falls beim Einlesen Fehler auftreten.
	 */
	@Override
	public Long receive() throws IOException {
		Long longVal = Long.valueOf(0L);
		// The length comes first, then that many hex digits, which are parsed in base 16.
		int numChars = bufferedReader.read();
		if (numChars < 0) {
			throw new IOException("Fehler, Länge des Wertes ungültig: " + numChars);
		}
		char [] buffer = new char[numChars];
		readFully(buffer, numChars);
		Long resulting = new BigInteger(new String(buffer, 0, numChars), 16).longValue();
		longVal = resulting;
		return longVal;
	}



	/**
	 * Ein von diesem Transmitter verwaltetes Objekt wird übertragen.
	 * @param longValue darzustellendes Objekt.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim Uebertragen auftritt.
	 */
	@Override
	public void send(Long longValue) throws IOException {
		// A long is sent as hex text with a one-char length prefix; for example, 300 becomes 3,
		// '1', '2', 'c', and a long needs at most 16 digits.
		String sendValue = Long.toHexString(longValue);
		bufferedWriter.write(sendValue.length());
		bufferedWriter.write(sendValue);
	}
}
