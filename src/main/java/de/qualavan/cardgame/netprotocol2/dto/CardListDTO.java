package de.qualavan.cardgame.netprotocol2.dto;

import de.qualavan.cardgame.gamelogic.domain.Card;

import java.util.List;

/**
 * Adds a list of cards to the header fields.
 */
public class CardListDTO extends MetaDTO {

    private List<Card> cards;

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
