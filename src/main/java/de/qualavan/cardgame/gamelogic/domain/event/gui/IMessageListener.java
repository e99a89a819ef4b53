package de.qualavan.cardgame.gamelogic.domain.event.gui;

/**
 * Message listener for messaging during game.
 * 
 */
public interface IMessageListener {

	/**
	 * On chosen color.
	 * 
	 * @param event
	 *            the event
	 */
	void onChoosedColor(MessageEvent event);

	/**
	 * On player jumps.
	 * 
	 * @param event
	 *            the event
	 */
	void onJumpPlayer(MessageEvent event);

	/**
	 * On next player.
	 * 
	 * @param event
	 *            the event
	 */
	void onNextPlayer(MessageEvent event);

	/**
	 * On seven.
	 * 
	 * @param event
	 *            the event
	 */
	void onSeven(MessageEvent event);

	/**
	 * On takes cards.
	 * 
	 * @param event
	 *            the event
	 */
	void onTakeCards(MessageEvent event);
}
