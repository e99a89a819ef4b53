/*
 * Event for the message listeners that carries a source, a player name and a number of cards to
 * take. It is built mainly through the two static factories.
 */
package de.qualavan.cardgame.gamelogic.domain.event.gui;

import java.util.EventObject;

public class MessageEvent extends EventObject {
	private static final long serialVersionUID = -5434513223115586581L;
	/**
	 * Starts at 1, which the two-argument factory keeps, so an event built without a count reports
	 * one card to take.
	 */
	private int cardsToTake = 1;
	private String playerName;

	public MessageEvent(Object source) {
		super(source);
	}

	public static MessageEvent newInstance(Object source, int cardsToTake,
			String name) {
		MessageEvent event = new MessageEvent(source);
		event.cardsToTake = cardsToTake;
		event.playerName = name;
		return event;
	}

	public static MessageEvent newInstance(Object source, String name) {
		MessageEvent event = new MessageEvent(source);
		event.playerName = name;
		return event;
	}

	public int getCardsToTake() {
		return cardsToTake;
	}

	public String getPlayerName() {
		return playerName;
	}
}
