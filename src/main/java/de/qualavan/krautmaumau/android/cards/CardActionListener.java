/*
 * Callback interface with two no-argument hooks, one for a show event and one for a hide event.
 */
package de.qualavan.krautmaumau.android.cards;

public interface CardActionListener {
	public void onShow();
	public void onHide();
}
