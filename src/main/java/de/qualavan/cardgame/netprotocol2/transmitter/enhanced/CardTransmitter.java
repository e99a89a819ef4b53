package de.qualavan.cardgame.netprotocol2.transmitter.enhanced;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

/**
 * <h1>Transmitter zum senden von Karten innerhalb des Kartenspiel Clienten/Servers.</h1>
 */
public class CardTransmitter extends BaseEnhancedTransmitter implements ITransmitter<Card> {

    /**
     * Methode zum Senden des CardObject
     * Hier sind zwei Informationen zu senden.
     * Das Card Objekt besteht aus einer CardColor und einer CardValue Instanz.
     * Die CardValue Instanz enthält den Kartenwert der anhand des CardValueEnum eindeutig
     * bestimmt wird.
     * @param card
     * @throws IOException
     */
    @Override
    public final void send(Card card) throws IOException {
        this.integerTransmitter().send((Integer) card.getCardColorEnum().ordinal());
        this.integerTransmitter().send((Integer) card.getCardValueEnum().ordinal());
    }

    @Override
    public final Card receive() throws IOException {
        int cardColor = this.integerTransmitter().receive();
        int cardValue = this.integerTransmitter().receive();

        return CardFactory.getCardByValue(cardColor, cardValue);
    }




}
