package de.qualavan.cardgame.netprotocol2.transmitter.type;

import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

/**
 * Die IntegerTransmitter Klasse ist dafür zuständig, dass ein Integer Objekt gesendet bzw. empfangen werden kann.
 * In dem Fall wird der Integer als einzelnes Zeichen über den BufferedReader bzw. den BufferedWriter übertragen.
 *
 */
public class IntegerTransmitter extends BaseTypeTransmitter implements ITransmitter<Integer> {


    /**
     * Methode zum empfangen einer Integer Instanz
     * @return
     * @throws IOException
     */

    @Override
    public final Integer receive() throws IOException {

        Integer numValue;
        numValue = this.bufferedReader.read();
        return numValue;

    }

    /**
     * Methode zum Senden einer Integer Instanz.
     * @param numValue
     * @throws IOException
     */
    @Override
    public final void send(Integer numValue) throws IOException {

        this.bufferedWriter.write(numValue);

    }

}
