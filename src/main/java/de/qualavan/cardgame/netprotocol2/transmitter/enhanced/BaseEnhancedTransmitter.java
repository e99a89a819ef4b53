package de.qualavan.cardgame.netprotocol2.transmitter.enhanced;

import de.qualavan.cardgame.netprotocol2.transmitter.TypeTransmitFactory;
import de.qualavan.cardgame.netprotocol2.transmitter.type.EndTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.type.IntegerTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.type.LongTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.type.StringTransmitter;

public class BaseEnhancedTransmitter {

    /**
     * Die Klasse TypeTransmitFactory ist nur für das Holen der Transmitter zuständig,
     * die zur Verfügung gestellt werden müssen.
     */
    private TypeTransmitFactory typeTransmitFactory;

    /**
     * Setzt die TypeTransmitFactory.
     * Über die Methoden dieser Klasse können die Kind-Transmitter
     * die Type Transmitter der Factory holen.
     * @param typeTransmitFactory
     */
    public void setTypeTransmitFactory(TypeTransmitFactory typeTransmitFactory) {
        this.typeTransmitFactory = typeTransmitFactory;
    }

    /**
     * Returnt den Integer Transmitter
     * @return
     */
    protected IntegerTransmitter integerTransmitter(){
        return this.typeTransmitFactory.getIntegerTransmitter();
    }

    /**
     * Returnt den String Transmitter
     * @return
     */
    protected StringTransmitter stringTransmitter(){
        return this.typeTransmitFactory.getStringTransmitter();
    }

    /**
     *  Returnt den Long Transmitter
     * @return
     */
    protected LongTransmitter longTransmitter(){
        return this.typeTransmitFactory.getLongTransmitter();
    }

    /**
     *  Returnt den EndTransmitter
     * @return
     */
    protected EndTransmitter endTransmitter(){
        return this.typeTransmitFactory.getEndTransmitter();
    }
}
