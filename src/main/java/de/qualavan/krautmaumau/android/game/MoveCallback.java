package de.qualavan.krautmaumau.android.game;

import java.util.List;

import org.andengine.c.b_2;

/**
 * Callers shown here pass null as the source slot, except removeCards, which passes the scene
 * itself.
 */
public interface MoveCallback {

    /**
     * The cards of a slot have changed.
     * @param opponentSlot the slot the cards are associated with
     * @param opponentCards the card sprites of the slot (may be empty)
     */
    public void onCardsChanged(b_2 opponentSlot, List<b_2> opponentCards);

    /**
     * A card was moved.
     * @param from the slot the card came from, may be null
     * @param to the moved card
     */
    public void onCardMoved(b_2 from, b_2 to);
}
