package de.qualavan.krautmaumau.android;

/**
 * The sounds playSound can play; YouTurn plays the select sound.
 */
public enum Sound {
	YouTurn,
	Shuffle,
	PlayingCard,
	Cheer
}
