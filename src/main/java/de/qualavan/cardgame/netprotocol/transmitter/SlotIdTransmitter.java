package de.qualavan.cardgame.netprotocol.transmitter;

import java.io.IOException;

/**
 * SlotIdTransmitter ist für senden einer ID des Mulitplayer Client Objects zuständig.
 * Client wird darüber vom ServerSocket näher identifiziert und darüber kommuniziert.
 *
 */

public class SlotIdTransmitter extends AbstractTransmitter<Integer> {

	/**
	 * Ein von diesem Transmitter verwaltetes Objekt wird vom InputStream eingelesen.
	 * @return das eingelesene Objekt.
	 * @throws IOException Wirft eine IOException, falls beim Einlesen Fehler auftreten.
	 */
	@Override
	public final Integer receive() throws IOException, IllegalArgumentException {
		Integer slotId = bufferedReader.read();
		// Valid slots are 1 to 5 on both sides; a bad value, including -1 at end of stream, throws
		// IllegalArgumentException rather than IOException.
		if (slotId < 1 || slotId > 5) {
			throw new IllegalArgumentException("Fehler, SlotId des Spielers ungültig: " + slotId);
		}
		return slotId;
	}



	/**
	 * Ein von diesem Transmitter verwaltetes Objekt wird übertragen.
	 * @param slotId darzustellendes Objekt.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim Uebertragen auftritt.
	 */
	@Override
	public final void send(Integer slotId) throws IOException, IllegalArgumentException {
		// The id is checked before writing, so an invalid id leaves nothing in the buffer.
		if (slotId < 1 || slotId > 5) {
			throw new IllegalArgumentException("Fehler, SlotId des Spielers ungültig: " + slotId);
		}
		bufferedWriter.write(slotId);
	}

}
