/*
 * Hint states for a card view; ImageCard2D.setHint draws an overlay only for RECOMMENTED.
 */
package de.qualavan.krautmaumau.android.visual;

public enum CardHint {
RECOMMENTED,DRAGCARD,NONE;
}
