package de.qualavan.krautmaumau.android;

/**
 * The sounds playSound2 can play; YouTurn plays the select sound.
 */
public enum Sound {
	YouTurn,
	Shuffle,
	PlayingCard,
	Cheer
}
