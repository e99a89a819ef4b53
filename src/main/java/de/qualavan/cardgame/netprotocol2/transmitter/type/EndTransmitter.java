package de.qualavan.cardgame.netprotocol2.transmitter.type;

import java.io.IOException;

/**
 * <h1>Transmitter zum Signalisieren des Endes eines send/receive Vorganges</h1>
 * Die EndTransmitter Klasse schließt einen Sendevorgang ab, indem der BufferedWriter geleert wird.
 */
public class EndTransmitter extends BaseTypeTransmitter{

    /**
     * Methode für das Signalisieren des Endes eines send/receive Vorgangs
     * @throws IOException
     */
    @Override
    public void end() throws IOException {
        this.bufferedWriter.flush();
    }

}
