package de.qualavan.cardgame.netprotocol.transmitter;

import java.io.IOException;

/**
 * TableSizeTransmitter zum Senden der Spielfeldgröße.
 *
 */

public class TableSizeTransmitter extends AbstractTransmitter<Integer> {

	/**
	 * Empfangt von der Anderen Kommunikationsstelle Spieleranzahl.
	 * 
	 * @throws IOException
	 *             Wirft eine IOException, falls beim Einlesen Fehler auftreten.
	 * @return Empfangene Spieleranzahl
	 */
	@Override
	public final Integer receive() throws IOException,
			IllegalArgumentException {
		Integer tableSize = bufferedReader.read();
		// A table holds 2 to 5 players; out-of-range values, including -1 at end of stream, throw
		// IllegalArgumentException rather than IOException.
		if (tableSize < 2 || tableSize > 5) {
			throw new IllegalArgumentException(
					"Fehler, Spielermenge ungültig: " + tableSize);
		}
		return tableSize;
	}

	/**
	 * Sendet Spielerzahl durch einen OutputStream.
	 * 
	 * @param tableSize
	 *            Spieleranzahl die ueber den Stream uebertragen wird.
	 * @throws IOException
	 *             Wirft eine IOException falls ein Fehler beim übertragen
	 *             aufgetreten ist.
	 */
	@Override
	public final void send(Integer tableSize) throws IOException,
			IllegalArgumentException {
		// The size is checked before writing, so a rejected size puts nothing into the buffer.
		if (tableSize < 2 || tableSize > 5) {
			throw new IllegalArgumentException(
					"Fehler, Spielermenge ungültig: " + tableSize);
		}
		bufferedWriter.write(tableSize);

	}

}
