package de.qualavan.cardgame.netprotocol.transmitter;

import de.qualavan.cardgame.netprotocol.ITransmitter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Abstrakter Transmitter, der das senden und empfangen von Objekten ueber eine Verbindung regelt.
 *
 */
public abstract class AbstractTransmitter<T> implements ITransmitter<T> {

	/**
	 * Both buffers stay null until set, normally by AbstractTransmitController.setBuffers;
	 * subclasses use them directly, so send or receive before that throws NullPointerException.
	 */
	protected BufferedReader bufferedReader = null; 
	
	protected BufferedWriter bufferedWriter = null;
	
	/**
	 * Reads exactly numChars chars into buffer, over as many reads as the stream needs.
	 * @throws IOException if the stream ends first.
	 */
	protected final void readFully(char[] buffer, int numChars) throws IOException {
		int offset = 0;
		while (offset < numChars) {
			int count = bufferedReader.read(buffer, offset, numChars - offset);
			if (count < 0) {
				throw new IOException("Fehler, Stream vorzeitig beendet nach " + offset + " Zeichen");
			}
			offset += count;
		}
	}

	/**
	 * @return the bufferedReader
	 */
	public final BufferedReader getBufferedReader() {
		return bufferedReader;
	}

	/**
	 * @param bufferedReader the bufferedReader to set
	 */
	public final void setBufferedReader(BufferedReader bufferedReader) {
		this.bufferedReader = bufferedReader;
	}

	/**
	 * @return the bufferedWriter
	 */
	public final BufferedWriter getBufferedWriter() {
		return bufferedWriter;
	}

	/**
	 * @param bufferedWriter the bufferedWriter to set
	 */
	public final void setBufferedWriter(BufferedWriter bufferedWriter) {
		this.bufferedWriter = bufferedWriter;
	}
	
	
	/**
	 * Ein von diesem Transmitter verwaltetes Objekt wird uebertragen.
	 * @param t darzustellendes Objekt.
	 * @throws IOException Wirft eine IOException falls ein Fehler beim uebertragen auftritt.
	 */
	public abstract void send(T t) throws IOException;
	
	/**
	 * Ein von diesem Transmitter verwaltetes Objekt wird vom InputStream eingelesen.
	 * @return das eingelesene Objekt.
	 * @throws IOException Wirft eine IOException, falls beim Einlesen Fehler auftreten.
	 */
	public abstract T receive() throws IOException;
	
	
}
