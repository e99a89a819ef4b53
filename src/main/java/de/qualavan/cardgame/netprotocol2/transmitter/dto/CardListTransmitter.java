/*
 * Sends a card list as a count followed by each card, and reads it back the same way. Both
 * directions depend on the type and enhanced factories being set first. Each card goes over the
 * wire as two integers, color then value. So a list of 3 cards becomes a count of 3 followed by 6
 * integers.
 */
package de.qualavan.cardgame.netprotocol2.transmitter.dto;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.netprotocol2.dto.CardListDTO;
import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CardListTransmitter extends BaseDTOTransmitter implements ITransmitter<CardListDTO> {
    @Override
    public CardListDTO receive() throws IOException {
        CardListDTO cardListDTO = new CardListDTO();

        // The count read here alone decides how many cards are read next, so it must match the
        // sender's count exactly.
        int numCards = integerTransmitter().receive();

        List<Card> cards = new ArrayList<>(0);

        for (int i=0;i<numCards;i++){
            cards.add(cardTransmitter().receive());
        }

        cardListDTO.setCards(cards);

        return cardListDTO;
    }

    @Override
    public void send(CardListDTO cardListDTO) throws IOException {
        // A null or empty list is sent as count 0 with no cards, so the receiver gets an empty
        // list, never null.
        int numCards = 0;
        List<Card> cards = cardListDTO.getCards();
        if (cards!=null && !cards.isEmpty())
            numCards = cards.size();

        integerTransmitter().send(numCards);

        // This check also keeps the loop from running over a null list.
        if (numCards>0) {
            for (Card card : cards) {
                cardTransmitter().send(card);
            }
        }

    }
}
