package de.qualavan.cardgame.netprotocol2.transmitter.type;

import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

/**
 * <h1>String über den Output-Stream schreiben oder lesen</h1>
 * Bei der Benutzung ist darauf zu achten, dass die Zeichenkette maximal 200 Zeichen lang sein darf.
 * <br/>
 */
public class StringTransmitter extends BaseTypeTransmitter implements ITransmitter<String>{


    /**
     * Methode zum Senden einer String Instanz
     *
     * Die Länge des Strings wird als einzelnes Zeichen vor dem String geschrieben.
     *
     * <p>
     * <b>WICHTIG:</b>
     * Ein String ist auf 200 Zeichen limitiert, längere Strings führen zu einer IllegalArgumentException.
     *
     * @param value
     * @throws IOException
     */
    @Override
    public final void send(String value) throws IOException, IllegalArgumentException {

        if (value.length()>200)
            throw new IllegalArgumentException("Fehler, String zu lang: "+value.length());
        this.bufferedWriter.write(value.length()); //Stringlänge als einzelnes Zeichen schreiben.
        this.bufferedWriter.write(value);


    }

    /**
     * Methode zum Empfangen einer String Instanz
     * @return
     * @throws IOException
     */
    @Override
    public final String receive() throws IOException {
        String result = "";

        int numChars = this.bufferedReader.read(); //Anzahl der Zeichen lesen.
        if (numChars>0) {
            char[] getValues = new char[numChars];
            readFully(getValues, numChars);
            result = new String(getValues, 0, numChars);
        }
        return result;

    }
}
