/*
 * Callbacks GameController fires during a turn: card effects, drawn cards, a player finishing, the
 * next player to move, and whether a Seven penalty is pending.
 */
package de.qualavan.cardgame.turns;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.List;

public interface GameListener {

    void onTurnStart(KMMGameData player);

	void onColorChosen(KMMGameData player, Suit chosenColor);

	void onCardsDrawn(KMMGameData player, List<Card2> drawnCards);

	void onDirectionChanged(boolean isReversed);

    void onSkip(KMMGameData player);

    void onNext(KMMGameData player);

    void onPlayerFinished(KMMGameData player);
}
