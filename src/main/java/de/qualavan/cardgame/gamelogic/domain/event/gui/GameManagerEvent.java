/*
 * Event for the game-manager listeners that carries a source plus three int values: cards to take,
 * rank and score. They are filled through setters after construction, and each reads 0 until set.
 */
package de.qualavan.cardgame.gamelogic.domain.event.gui;

import java.util.EventObject;

public class GameManagerEvent extends EventObject {
	private static final long serialVersionUID = 9107965086917967678L;

	private int cardsToTake;

	private int rank;
	
	
	private int score;

	public GameManagerEvent(Object source) {
		super(source);
	}
	
	public int getCardsToTake() {
		return cardsToTake;
	}
	
	public int getRank() {
		return this.rank;
	}

	public int getScore() {
		return score;
	}
	
	public void setCardsToTake(int cardsToTake) {
		this.cardsToTake = cardsToTake;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
