/*
 * Card ranks, from Ace at ordinal 0 to King at 12, plus None at 13.
 */
package de.evmenia.maumau.domain.game;

public enum CardValue {

	Ace, Two, Three, Four, Five, Six, Seven, Eight, Nine, Ten, Jack, Queen, King, None
	
}
