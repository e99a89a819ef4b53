package de.qualavan.cardgame.netprotocol2.transmitter.type;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;

/**
 * Die BaseTypeTransmitter Klasse ist die Vaterklasse für alle Type Transmitter
 * die gebraucht werden.
 * Der benötigte BufferedReader bzw. BufferedWriter wird mit den Methoden
 * setBufferedReader und setBufferedWriter gesetzt.
 *
 */
public class BaseTypeTransmitter {

    /**
     * Der BufferedReader, aus dem eingehende Nachrichten gelesen werden.
     */
    protected BufferedReader bufferedReader = null;

    /**
     * Der BufferedWriter, in den ausgehende Nachrichten geschrieben werden.
     */
    protected BufferedWriter bufferedWriter = null;



    /**
     * Liest genau numChars Zeichen in buffer, auch wenn der Stream sie in mehreren Teilen liefert.
     * @throws EOFException wenn der Stream vorher endet.
     */
    protected final void readFully(char[] buffer, int numChars) throws IOException {
        int offset = 0;
        while (offset < numChars) {
            int count = this.bufferedReader.read(buffer, offset, numChars - offset);
            if (count < 0)
                throw new EOFException();
            offset += count;
        }
    }

    /**
     * Methode die den BufferedReader setzen sollte.
     * Hier wird eine Default-Methode eingesetzt, die von allen
     * abgeleiteten Objekten genutzt werden kann.
     * @param bufferedReader
     */
    public final void setBufferedReader(BufferedReader bufferedReader) {
        this.bufferedReader = bufferedReader;
    }

    /**
     * Methode die den BufferedWriter setzen sollte.
     * Hier wird eine Default-Methode eingesetzt, die von allen
     * abgeleiteten Objekten genutzt werden kann.
     * @param bufferedWriter
     */
    public final void setBufferedWriter(BufferedWriter bufferedWriter) {
        this.bufferedWriter = bufferedWriter;
    }

    /**
     * Methode um das Ende einer Signalkette einzuleiten.
     */
    protected void end() throws IOException {
        bufferedWriter.flush();
    }

}
