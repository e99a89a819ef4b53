/*
 * Runs a game over a list of seated players, a pile used as the deck before dealing, and a
 * RuleManager that judges each card. Cards go into discardPile, shuffleDiscardPile mixes them, and
 * dealCards hands out the hands and gives the rest to the rules as the stack. Each turn calls
 * playCard first, which evaluates the selected card and may drop a finished player. It then calls
 * finishTurn, which applies the move, notifies the listener and notifier, advances currentPlayer
 * and counts rounds. playCard sets the lastAction and playedCard that finishTurn reads, and
 * removedIndex passes a removed player's seat to the advance methods.
 */
package de.qualavan.cardgame.turns;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.model.listener.event.MessageListener;
import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class GameController {

	private RuleManager rules;
    protected LinkedList<Card2> discardPile;

	private LinkedList<KMMGameData> players;

	private Card2 playedCard;


	private KMMGameData previousPlayer;
	private KMMGameData currentPlayer;
	private MoveType lastAction;

	private int roundCount;

	/**
	 * Seat of the player removed by the last playCard, or -1. It is reset at the start of every
	 * playCard and read only when the current player is no longer in the list.
	 */
	private int removedIndex = -1;

	private List<KMMGameData> finishedPlayers;

    private GameListener listener;
    private MessageListener notifier;


	public GameController(GameListener listener) {
		this();
		this.listener = listener;
	}

	public GameController() {
		this.players = new LinkedList<KMMGameData>();
		this.discardPile = new LinkedList<>();
		this.rules = new RuleManager();
		this.finishedPlayers = new ArrayList<>(0);
		this.roundCount = 1;
	}

	/**
	 * Matches by id rather than identity and returns the position, or -1 when the player is
	 * absent.
	 */
	private int indexOfPlayer(List<KMMGameData> players, KMMGameData player) {
		int ret = 0;
		for (KMMGameData p : players) {
            if (p.getId().equals(player.getId())) {
				return ret;
			}
			ret++;
		}
		return -1;
	}

	/**
	 * Hands are dealt only with at least two players, taking getHandSize cards each from the front
	 * of discardPile. The remainder is copied to the rules as the stack and the pile is emptied,
	 * so the first undealt card becomes the top card.
	 */
	public void dealCards() {
		if (players != null && players.size() > 1) {
			for (KMMGameData p : players) {
				for (int i = 0; i < this.rules.getHandSize(); i++) {
					p.addCard(this.discardPile.removeFirst());
				}
			}
		}
		rules.setCardStack(discardPile);
		discardPile.clear();
	}

	public KMMGameData getCurrentPlayer() {
		return currentPlayer;
	}

	public void setCurrentPlayer(KMMGameData player) {
		this.currentPlayer = player;
	}


	public Integer getDrawCount() {
		return rules.getDrawCount();
	}

	public Suit getChosenColor() {
		return rules.getChosenColor();
	}

	public void setChosenColor(Suit color) {
		rules.setChosenColor(color);
	}

	public PlayEffect getMode() {
		return rules.getMode();
	}

	public Card2 getTopCard() {
		return rules.getCurrentCard();
	}

	public List<KMMGameData> getPlayers() {
		return players;
	}

	public void addPlayer(KMMGameData player) {
		players.add(player);
	}

	public void addToDiscardPile(List<Card2> cards) {
		this.discardPile.addAll(cards);
	}

	public void advanceTwoPlayers() {
		int index = indexOfPlayer(this.players, getCurrentPlayer());
		// Example with five players: if seat 2 was just removed, the list shrinks to four and play
		// goes to (2+1)%4 = 3. The player who slid into seat 2 is therefore the one skipped.
		int nextIndex = (index < 0 && removedIndex >= 0 ? removedIndex + 1 : index + 2) % this.players.size();

		currentPlayer = (this.players.get(nextIndex));
	}

	public void shuffleDiscardPile() {
		if (!this.discardPile.isEmpty()) {
			Collections.shuffle(this.discardPile);
		} else {
			new Exception("Spiel hat keine Karten!!!");
		}
	}

	public int getRoundCount() {
		return roundCount;
	}

	public void advanceToNextPlayer() {
		int index = indexOfPlayer(this.players, getCurrentPlayer());
		int size = this.players.size();
		if (size > 0) {
			// If the current player was just removed in playCard, play moves to the player who
			// now holds that seat. Otherwise an absent player gives -1 + 1 = 0, the first player.
			int nextIndex = (index < 0 && removedIndex >= 0 ? removedIndex : index + 1) % size;
			currentPlayer = (this.players.get(nextIndex));
		}
	}

	/**
	 * Must run before finishTurn, which reads lastAction and playedCard as set here.
	 */
	public MoveType playCard() {
		KMMGameData player = getCurrentPlayer();
		removedIndex = -1;
		playedCard = player.getSelectedCard();
		rules.setCurrentCard(playedCard);
		lastAction = rules.evaluateMove();

		switch (lastAction) {
		// Stores the player's suit and then falls through, so playing a Jack can also finish the
		// player.
		case Choose:
			Suit suit = player.getSelectedColor();
			rules.setChosenColor(suit);
		case Jump:
		case Next:
		default:
		    // The played card is still in the hand at this point, because finishTurn removes it
		    // later. A hand of one card therefore means the last card was just played.
		    if (!this.lastAction.equals(MoveType.Take) && (player.getCards().size() <= 1)) {
                if (this.listener != null)
				    this.listener.onPlayerFinished(player);
				finishedPlayers.add(player);
				// The seat is taken before removal so that the advance methods can locate it
				// afterwards.
				removedIndex = indexOfPlayer(players, player);
				players.remove(removedIndex);
			}
			break;
		case Error:
		}
		return lastAction;
	}

	/**
	 * The returned list can be shorter than getDrawCount when the stack runs low.
	 */
	public List<Card2> drawCards() {
		final List<Card2> drawnCards = rules.takeDrawnCards();
		for (Card2 card : drawnCards) {
			currentPlayer.addCard(card);
		}
		return drawnCards;
	}

	public void finishTurn() {

		previousPlayer = currentPlayer;
		switch (lastAction) {
			case Choose:
                if (this.notifier != null)
				    this.notifier.onWarning(getCurrentPlayer().playerName());

                if (this.listener != null)
				    this.listener.onColorChosen(currentPlayer, getCurrentPlayer().getSelectedColor());

				// The card leaves the hand only now, after playCard has checked the hand size.
				currentPlayer.removeCard(playedCard);
				advanceToNextPlayer();
				break;
			case Next:
                if (this.notifier != null)
				    this.notifier.onFailure(previousPlayer.playerName());

                if (this.listener != null)
				    this.listener.onNext(currentPlayer);
				currentPlayer.removeCard(playedCard);
				advanceToNextPlayer();
				break;
			case Jump:
                if (this.notifier != null)
				    this.notifier.onNotice(previousPlayer.playerName());

                if (this.listener != null)
				    this.listener.onSkip(currentPlayer);

				currentPlayer.removeCard(playedCard);
				advanceTwoPlayers();
				break;
			case Take:
                if (this.notifier != null)
					this.notifier.onNoticeWithCode(getCurrentPlayer().playerName(), rules.getDrawCount());

				// drawCards resets the draw count to 1, which is why the notifier above reads it
				// first.
				final List<Card2> cards = drawCards();

                if (this.listener != null)
				    this.listener.onCardsDrawn(currentPlayer, cards);

				advanceToNextPlayer();
				break;
			// Error leaves the current player in place, so the same player moves again and no
			// round is counted.
			default:
				break;
		}

		if (listener != null) {
			listener.onTurnStart(getCurrentPlayer());
			// The listener is told true while a Seven penalty is pending, and false otherwise.
			if (getMode().equals(PlayEffect.Seven)) {
				listener.onDirectionChanged(true);
			} else {
				listener.onDirectionChanged(false);
			}
		}

		// Throws when no player is left, before the round count below.
		if (players.isEmpty())
			throw new NoSuchElementException("Keine Spieler vorhanden");

		// A round ends when play wraps past the last seat, also when an Ace skips the first seat.
		if(indexOfPlayer(players, getCurrentPlayer()) < indexOfPlayer(players, previousPlayer)) {
			roundCount++;
		}
	}

}
