package de.qualavan.cardgame.netprotocol2.transmitter.type;

import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;
import java.math.BigInteger;

public class LongTransmitter extends BaseTypeTransmitter implements ITransmitter<Long> {


    /**
     * Methode zum empfangen einer Long Instanz
     *
     * @return
     * @throws IOException
     */
    @Override
    public final Long receive() throws IOException {

        Long returnValue = 0L;

        // Die Zahl liegt als Hex-String vor, davor steht die Anzahl der Zeichen.
        int numTransferBytes = this.bufferedReader.read();
        char[] getValues = new char[numTransferBytes];
        readFully(getValues, numTransferBytes);
        returnValue = new BigInteger(new String(getValues, 0, numTransferBytes), 16).longValue();
        return returnValue;
    }

    /**
     * Methode zum Senden einer Long Instanz.
     *
     * Die Zahl wird als HexString gesendet.
     * Da die Länge des HexStrings variiert, wird die Länge als einzelnes Zeichen
     * vorangestellt, damit die Gegenseite weiß, wie viele Zeichen folgen.
     *
     * @param longValue
     * @throws IOException
     */
    @Override
    public final void send(Long longValue) throws IOException {

        String sendValue = Long.toHexString(longValue);

        this.bufferedWriter.write(sendValue.length()); // Header mit der Länge der folgenden Ziffernkette

        this.bufferedWriter.write(sendValue);

    }

}
