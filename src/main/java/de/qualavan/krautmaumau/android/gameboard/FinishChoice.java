/*
 * Names which finish-dialog button a touch hit; null means neither.
 */
package de.qualavan.krautmaumau.android.gameboard;

public enum FinishChoice {
	OK,
		CANCEL
}
