/*
 * Callback interface that hands a chosen card suit to a listener.
 */
package de.qualavan.krautmaumau.android.callbacks;

import de.qualavan.cardgame.cards.Suit;

public interface ResultListener {
	
	public void onResult(Suit color);
}
