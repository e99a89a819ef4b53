/*
 * Slot face state; DEAD and WON hide the player's card counter.
 */
package de.qualavan.krautmaumau.android.gameboard;

public enum PlayerMood {
	HAPPY,
	SAD,
	ANGRY,
	DEAD,
	WON
}
