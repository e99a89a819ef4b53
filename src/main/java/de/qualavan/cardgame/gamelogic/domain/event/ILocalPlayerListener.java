package de.qualavan.cardgame.gamelogic.domain.event;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;

/**
 * The Interface ILocalPlayerListener.
 */
public interface ILocalPlayerListener {

	/**
	 * On set selected card.
	 * 
	 * @param card
	 *            Card.
	 */
	void onSetSelectedCard(Card card);

	/**
	 * On set selected card color.
	 * 
	 * @param color
	 *            the color
	 */
	void onSetSelectedCardColor(CardColorEnum color);

}
