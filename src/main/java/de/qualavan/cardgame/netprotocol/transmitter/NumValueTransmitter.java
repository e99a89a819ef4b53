package de.qualavan.cardgame.netprotocol.transmitter;

import java.io.IOException;

/**
 * NumValueTransmitter zum Senden von kleinen Werten.
 *
 */
public class NumValueTransmitter extends AbstractTransmitter<Integer> {

	/**
	 * Ein von diesem Transmitter verwaltetes Objekt wird vom InputStream eingelesen.
	 * @return Empfangener Int Wert
	 * @throws IOException Wirft eine IOException, falls beim Einlesen Fehler auftreten.
	 */
	@Override
	public final Integer receive() throws IOException {
		// At end of stream this returns -1 rather than throwing.
		Integer numValue = bufferedReader.read();
		return numValue;
	}



	/**
	 * Sendet einen Wert durch einen OutputStream.
	 * @param numValue Zahl die ueber den Stream uebertragen wird.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim übertragen aufgetreten ist.
	 */
	@Override
	public final void send(Integer numValue) throws IOException {
		// Writer.write(int) keeps only the low 16 bits, so only values 0 to 65535 arrive
		// unchanged.
		bufferedWriter.write(numValue);

	}

}
