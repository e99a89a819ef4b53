package de.qualavan.cardgame.netprotocol;

import java.io.IOException;

/**
 * One transmitter per data type; receive must read exactly what send writes, in the same order, or
 * the stream falls out of step.
 */
public interface ITransmitter<T> {
	
	/**
	 * Empfängt die durch den Typparameter definierte Datenstruktur.
	 * @return Enthält die durch diesen Transmitter verwaltete Datenstruktur.
	 * @throws IOException
	 */
	public T receive() throws IOException;
	/**
	 * Sendet die durch den Typparameter definierte Datenstruktur in den Buffer.
	 * Diese Methode schreibt die Daten nicht direkt auf die Verbindung,
	 * sondern in einen Buffer.
	 * Der Inhalt des Buffers kann von der Verwaltungsklasse mit
	 * end versendet werden.
	 * @param t Datenstruktur, die verschickt werden soll.
	 * @throws IOException
	 */
	public void send(T t) throws IOException;
}
