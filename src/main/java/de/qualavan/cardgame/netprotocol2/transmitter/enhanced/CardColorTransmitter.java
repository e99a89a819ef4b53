package de.qualavan.cardgame.netprotocol2.transmitter.enhanced;

import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

public class CardColorTransmitter extends BaseEnhancedTransmitter implements ITransmitter<CardColorEnum> {


    /**
     * Methode zum senden der CardColor Instanz
     *
     * @param cardColor
     * @throws IOException
     */
    @Override
    public final void send(CardColorEnum cardColor) throws IOException {
        this.integerTransmitter().send((Integer) cardColor.ordinal());
    }

    /**
     * Methode zum emfangen einer CardColor.
     * Die Farbe wird über ihre Ordinalzahl im CardColorEnum bestimmt.
     * @return
     * @throws IOException
     */
    @Override
    public final CardColorEnum receive() throws IOException {
        CardColorEnum cardColor;
        int value = this.integerTransmitter().receive();
        CardColorEnum[] colors = CardColorEnum.values();
        if (value < 0 || value >= colors.length)
            throw new IOException("Ungültige Kartenfarbe: " + value);
        cardColor = colors[value];
        return cardColor;
    }


}
