/*
 * Callback interface that is handed the card that was played.
 */
package de.qualavan.cardgame.model.listener;

import de.qualavan.cardgame.cards.Card2;

public interface CardListener {

    public void onCardPlayed(Card2 card);
}
