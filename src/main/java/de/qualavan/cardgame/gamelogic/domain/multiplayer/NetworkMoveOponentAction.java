/*
 * Describes one opponent's move as passed between players: the slot that moved, the slot that
 * plays next, the resulting open card and chosen color, a card count, the game state, player
 * health and a move counter. Game state defaults to Normal, health to OK and move count to 0, so a
 * move built with only slots and cards still carries these values. Apart from a toString that
 * lists the move fields, it has only accessors.
 */
package de.qualavan.cardgame.gamelogic.domain.multiplayer;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;

public class NetworkMoveOponentAction {
    /**
     * Both slot ids are plain ints that read 0 until their setters are called.
     */
    private int movingPlayerSlotId;
    private int nextPlayerSlotId;
    private Card openCard;
    private CardColorEnum choosedColor;
    private int numCards;
    private GameStateEnum gameState = GameStateEnum.Normal;
    private PlayerHealthEnum playerHealth = PlayerHealthEnum.OK;
    /**
     * Boxed, so setMoveCount(null) stores null and getMoveCount then returns it.
     */
    private Long moveCount = 0L;

    public int getMovingPlayerSlotId() {
	return movingPlayerSlotId;
    }

    public void setMovingPlayerSlotId(int movingPlayerSlotId) {
	this.movingPlayerSlotId = movingPlayerSlotId;
    }

    public Card getOpenCard() {
	return openCard;
    }

    public void setOpenCard(Card openCard) {
	this.openCard = openCard;
    }

    public CardColorEnum getChoosedColor() {
	return choosedColor;
    }

    public void setChoosedColor(CardColorEnum choosedColor) {
	this.choosedColor = choosedColor;
    }

    public int getNumCards() {
	return numCards;
    }

    public void setNumCards(int numCards) {
	this.numCards = numCards;
    }

    public int getNextPlayerSlotId() {
	return nextPlayerSlotId;
    }

    public void setNextPlayerSlotId(int nextPlayerSlotId) {
	this.nextPlayerSlotId = nextPlayerSlotId;
    }

    public GameStateEnum getGameState() {
	return gameState;
    }

    public void setGameState(GameStateEnum gameState) {
	this.gameState = gameState;
    }

    /**
     * gameState must be non-null here, because toString is called on
     * it. playerHealth and moveCount are left out of the output.
     */
    public String toString() {
	StringBuffer result = new StringBuffer();
	result.append("movingPlayerSlotId [" + this.movingPlayerSlotId + "] ");
	// openCard and choosedColor are concatenated rather than dereferenced, so a null value prints
	// as "null" instead of throwing, unlike gameState below.
	result.append("openCard [" + this.openCard + "] ");
	result.append("choosedColor [" + this.choosedColor + "] ");
	result.append("numCards [" + this.numCards + "] ");
	result.append("nextPlayerSlotId [" + this.nextPlayerSlotId + "] ");
	result.append("gameState [" + this.gameState.toString() + "] ");

	return result.toString();
    }

    public PlayerHealthEnum getPlayerHealth() {
	return this.playerHealth;
    }

    public void setPlayerHealth(PlayerHealthEnum playerHealth) {
	this.playerHealth = playerHealth;
    }

    public Long getMoveCount() {
	return moveCount;
    }

    public void setMoveCount(Long moveCount) {
	this.moveCount = moveCount;
    }
}
