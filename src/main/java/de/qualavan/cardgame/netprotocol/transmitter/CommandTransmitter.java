package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.netprotocol.CommandosEnum;

import java.io.IOException;

/**
 * Die Klasse ist Transmitter für Statusänderung (vgl. {@link CommandosEnum}).
 *
 */
public class CommandTransmitter extends AbstractTransmitter<CommandosEnum> {
	
	/**
	 * Liest einen Command von der Verbindung ein.
	 * @return Neuer Command
	 * @throws IOException (Verbindungs-/Stream- etc.) Fehler.
	 */
	public CommandosEnum receive() throws IOException {
		try {
			// Read Command
			int commandValue = bufferedReader.read();

			// Ordinal von Command wird umgewandelt:
			return CommandosEnum.values()[commandValue];
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here, including an out-of-range ordinal or -1 at end of stream, reaches
			// callers as IOException.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Sendet einen Status über die Verbindung.
	 * 
	 * @param command
	 *            ein {@link CommandosEnum}
	 * @throws IOException
	 *             Versenden fehlgeschlagen
	 */
	public void send(CommandosEnum command) throws IOException {
		try {
			// Flushes everything buffered so far, so earlier data reaches the peer before this
			// command; the command itself stays buffered until the next flush.
			bufferedWriter.flush();
			// Ordinal von einem Command wird geschrieben:
			bufferedWriter.write(command.ordinal());
			
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}

	}
}
