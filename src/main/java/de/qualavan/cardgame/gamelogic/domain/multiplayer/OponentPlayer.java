package de.qualavan.cardgame.gamelogic.domain.multiplayer;

import de.qualavan.cardgame.gamelogic.domain.AbstractPlayer;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.CardValueEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;

/**
 * Spieler, die Opponents von einer Mehrspielerpartie sind.<br/>
 */

public class OponentPlayer extends AbstractPlayer {

	private static final long serialVersionUID = 657871394490279641L;

	/**
	 * nextPlayer im Spiel
	 */
	private int nextPlayerId = 0;

	/**
	 * vom Spieler gewuenschte Farbe
	 */
	private CardColorEnum choosedCardColor;

	/**
	 * Every opponent is flagged as taking part in a multiplayer game.
	 */
	public OponentPlayer() {
		super();
		this.multiplayerGame = true;
	}

	/**
	 * Get the nextPlayerId.
	 * @return nextPlayerId
	 */
	public int getNextPlayerId() {
		return nextPlayerId;
	}

	/**
	 * Liefert die Anzahl eigener Karten auf der Hand zurueck.
	 * @return numCards
	 */
	@Override
	public int getNumCards() {
		// The count is set from outside, since opponents' actual cards are not kept here.
		return this.numCards;
	}

	/**
	 * Set the nextPlayerId.
	 * @param nextPlayerId
	 */
	public void setNextPlayerId(int nextPlayerId) {
		this.nextPlayerId = nextPlayerId;
	}

	@Override
	public CardColorEnum chooseColor() {
		// This always returns null. An opponent's wished colour is read from choosedCardColor
		// instead.
		return null;
	}

	@Override
	public Card decide(CardValueEnum tableCardValue, CardColorEnum tableCardColor, GameStateEnum gameState) {
		// The arguments are ignored: the move is whatever card was last set from outside, or null.
		return this.selectedCard;
	}

	/**
	 * @return the choosedCardColor
	 */
	public CardColorEnum getChoosedCardColor() {
		return choosedCardColor;
	}

	/**
	 * Liefert aktuell gesetzte Karte zurueck.
	 * @return the selectedCard
	 */
	@Override
	public Card getSelectedCard() {
		return selectedCard;
	}

	/**
	 * Keine Aktion bei Timeout.
	 */
	public void onSCTimeOut() {
	}

	/**
	 * @param choosedCardColor the choosedCardColor to set
	 */
	public void setChoosedCardColor(CardColorEnum choosedCardColor) {
		this.choosedCardColor = choosedCardColor;
	}

	/**
	 * Setzt die Karte, die der Opponent legt, in diese Instanz.<br/>
	 * @param selectedCard the selectedCard to set
	 */
	@Override
	public void setSelectedCard(Card selectedCard) {
		this.selectedCard = selectedCard;
	}

}
