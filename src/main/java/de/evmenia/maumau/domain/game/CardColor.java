/*
 * Four suits. Each one's id equals its declaration position.
 */
package de.evmenia.maumau.domain.game;

public enum CardColor {
	
	Spade(0), Heart(1), Diamond(2), Club(3);
	
	private final int id;

	private CardColor(int id) {
		this.id = id;
	}
	
	public int colorId() {
		return id;
	}
	
}
