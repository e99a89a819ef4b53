/*
 * Runs single turns for AbstractPlayer instances. playTurn asks the current player for a card
 * against the top card and active suit, lets RuleManager judge it, and reports the result to
 * GameEventListeners. A player whose hand is cleared is appended to rightPlayers, whose size then
 * serves as that player's finishing slot. That slot and the combined size of both lists select the
 * drawTable value sent with finish events. rules, drawTable, both lists and listeners must already
 * be set before playTurn.
 */
package de.qualavan.cardgame.turns;

import de.qualavan.cardgame.cards.AbstractPlayer;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.ComputerPlayer;
import de.qualavan.cardgame.cards.HumanPlayer;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.model.listener.event.GameEventListener;
import de.qualavan.cardgame.model.listener.event.SlotCountEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TurnManager {

	private RuleManager rules;
    private Map<Integer, int[]> drawTable;

	private LinkedList<AbstractPlayer> leftPlayers;
	private List<AbstractPlayer> rightPlayers;

	private AbstractPlayer currentPlayer;
	private MoveType lastAction;

	private Card2 playedCard;

	private  List<GameEventListener> listeners;

	private boolean isCurrentComputer() {
		return (getCurrentPlayer() instanceof ComputerPlayer);
	}

	/**
	 * Outside a Take, a hand holding one card (the one just played) or none counts as finished: it
	 * is emptied and true is returned. Every path through playTurn calls this at most once.
	 */
	private boolean clearFinishedHand() {
		boolean ret = false;
		AbstractPlayer currentPlayer = getCurrentPlayer();

		if (!lastAction.equals(MoveType.Take)
				&& (currentPlayer.getHand().size() == 1 || currentPlayer.getHandSize() == 0)) {
			currentPlayer.getHand().clear();
			ret = true;
		}
		return ret;
	}

	// looked up by player count and the finishing slot of the current player
	private int getDrawCount() {
		// Example: rightPlayers size 2 and leftPlayers size 3 give key 4 and index 1. At least one
		// finisher must already be in rightPlayers, which is why callers append first.
		int youSlot = rightPlayers.size();
		int numOfPlayer = rightPlayers.size() + leftPlayers.size() - 1;
		int drawCount = drawTable.get(numOfPlayer)[youSlot - 1];
		return drawCount;
	}


	public Suit getChosenColor() {
		return rules.getChosenColor();
	}

	public void setChosenColor(Suit color) {
		rules.setChosenColor(color);
	}

	public synchronized AbstractPlayer getCurrentPlayer() {
		return currentPlayer;
	}


	public Card2 getTopCard() {
		return rules.getCurrentCard();
	}

	public PlayEffect getMode() {
		return rules.getMode();
	}


	/**
	 * Returns the last human or waiting player found, scanning the right list after the left, or
	 * null if there is none. Two such players in one list throw, while one in each list does not.
	 */
	public AbstractPlayer findLocalPlayer() {
		AbstractPlayer ret = null;
		int leftHumanCount = 0;
		int rightHumanCount = 0;
		for (AbstractPlayer player : leftPlayers) {
			if (player instanceof HumanPlayer || player.isWaiting()){
				ret = player;
				leftHumanCount++;
			}
		}
		for (AbstractPlayer player : rightPlayers) {
			if (player instanceof HumanPlayer || player.isWaiting()){
				ret = player;
				rightHumanCount++;
			}
		}
		if (leftHumanCount >= 2 || rightHumanCount >= 2) {
			throw new UnsupportedOperationException("Mehr als ein lokalen Spieler gefunden");
		}
		return ret;
	}

	public LinkedList<AbstractPlayer> getLeftPlayers() {
		return leftPlayers;
	}

	public List<AbstractPlayer> getRightPlayers() {
		return rightPlayers;
	}

	/**
	 * Relies on findLocalPlayer, so it can throw the same exception.
	 */
	public boolean isCurrentLocal() {
		return getCurrentPlayer().equals(findLocalPlayer());
	}

	protected void notifySkipped() {
		for (GameEventListener listener : listeners) {
			listener.onColorChosen(new SlotCountEvent(this));
		}
	}

	/**
	 * Each event carries the drawTable value and the finisher's slot, both read after the player
	 * was appended.
	 */
	protected void notifyDrawn() {
		for (GameEventListener listener : listeners) {
			SlotCountEvent ev = new SlotCountEvent(this);
			ev.setCount(getDrawCount());
			ev.setSlotId(getRightPlayers().size());
			listener.onRoundEnd(ev);
		}
	}

	protected void notifyNext() {
		for (GameEventListener listener : listeners) {
			listener.onCardDrawn(new SlotCountEvent(this));
		}
	}

	protected void notifyTakeAll() {
		for (GameEventListener listener : listeners) {
			SlotCountEvent ev = new SlotCountEvent(this);
			ev.setCount(getDrawCount());
			listener.onRoundStart(ev);
		}
	}

	protected void notifyError() {
		for (GameEventListener listener : listeners) {
			listener.onTurnChanged(new SlotCountEvent(this));
		}
	}

	public MoveType playTurn() {

		AbstractPlayer player = getCurrentPlayer();

		// The suit to follow is the chosen suit after a Jack, and otherwise the top card's suit.
		Suit active = rules.getMode().equals(PlayEffect.Jack) ? rules.getChosenColor() : rules
				.getCurrentCard().getSuit();
		playedCard = player.chooseCard(rules.getCurrentCard().getRank(), active, rules.getMode());
		rules.setCurrentCard(playedCard);

		Suit chosen = null;
		lastAction = rules.evaluateMove();

		switch (lastAction) {
		case Choose:
			// A local player's Jack ends the turn here without setting a suit. A finished hand
			// sends the player to rightPlayers with a finish event, and otherwise notifySkipped
			// fires.
			if (isCurrentLocal()) {
				if (clearFinishedHand()) {
					rightPlayers.add(player);
					notifyDrawn();
				} else {
					notifySkipped();
				}
				return lastAction;
				}

			// A computer declares its suit immediately, whereas another waiting player only
			// triggers notifySkipped.
			if (isCurrentComputer()) {
				chosen = player.getDeclaredSuit();
				setChosenColor(chosen);
			} else {
				if (player.isWaiting()) {
					notifySkipped();
				}
			}
			break;
		// A rejected card returns before the finish check, so the hand is left untouched.
		case Error:
			notifyError();
			return lastAction;
		default:
			break;
		}

		// Local finishers get the event that carries their slot; others get notifyTakeAll, which
		// carries only the count.
		if (clearFinishedHand()) {
			if (isCurrentLocal()) {
				rightPlayers.add(player);
				notifyDrawn();
			} else {
				rightPlayers.add(player);
				notifyTakeAll();
			}
			return lastAction;
		}
		// An ordinary turn that did not empty the hand.
		notifyNext();
		return lastAction;
	}

}
