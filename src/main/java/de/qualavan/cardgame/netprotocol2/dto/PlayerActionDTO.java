/*
 * Header plus one player action: a slot id, a card from the game logic and a chosen card color.
 * These are plain settable fields with no checks, so any of them may be unset when the object is
 * sent.
 */
package de.qualavan.cardgame.netprotocol2.dto;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;

public class PlayerActionDTO extends MetaDTO  {

    private int slotId;

    private Card card;
    private CardColorEnum choosedColor;

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public CardColorEnum getChoosedColor() {
        return choosedColor;
    }

    public void setChoosedColor(CardColorEnum choosedColor) {
        this.choosedColor = choosedColor;
    }
}
