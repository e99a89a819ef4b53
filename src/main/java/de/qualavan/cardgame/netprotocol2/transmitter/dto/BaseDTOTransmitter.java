package de.qualavan.cardgame.netprotocol2.transmitter.dto;

import de.qualavan.cardgame.netprotocol2.transmitter.EnhancedTransmitFactory;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.BaseEnhancedTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.CardColorTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.CardTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.CommandTransmitter;

public class BaseDTOTransmitter extends BaseEnhancedTransmitter {

    private EnhancedTransmitFactory enhancedTransmitFactory;

    /**
     * Setzt die EnhancedTransmitFactory, über die die Kind-Transmitter
     * die erweiterten Transmitter holen.
     * @param enhancedTransmitFactory
     */
    public void setEnhancedTransmitFactory(EnhancedTransmitFactory enhancedTransmitFactory) {
        this.enhancedTransmitFactory = enhancedTransmitFactory;
    }

    /**
     * Returnt den Transmitter zum empfangen bzw. senden von Command Objekten
     * @return
     */
    protected CommandTransmitter commandTransmitter(){
        return this.enhancedTransmitFactory.getCommandTransmitter();
    }

    /**
     * Returnt den Transmitter zum empfangen bzw. senden von CardColor Objekten
     * @return
     */
    protected CardColorTransmitter cardColorTransmitter(){
        return this.enhancedTransmitFactory.getCardColorTransmitter();
    }

    /**
     * Returnt den Transmitter zum empfangen bzw. senden von Karten Objekten
     * @return
     */
    protected CardTransmitter cardTransmitter(){
        return this.enhancedTransmitFactory.getCardTransmitter();
    }


}
