/*
 * Records the GameListener callbacks tests rely on as strings like "drawn:3:1" in events, and
 * keeps the last finished player in winner. Direction changes and onNext are dropped, so tests
 * cannot assert on them.
 */
package de.qualavan.cardgame.turns;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.ArrayList;
import java.util.List;

/**
 * Game listener for tests: writes each event as "name:slot[:detail]".
 */
class EventLog implements GameListener {

    /**
     * Tests read this list with contains, so order and repeats are kept but not checked there.
     */
    final List<String> events = new ArrayList<>();
    KMMGameData winner;

    public void onTurnStart(KMMGameData player) {
        events.add("turn:" + player.getSlotId());
    }

    public void onColorChosen(KMMGameData player, Suit chosenColor) {
        events.add("color:" + player.getSlotId() + ":" + chosenColor);
    }

    public void onCardsDrawn(KMMGameData player, List<Card2> drawnCards) {
        // Stores the number of cards drawn, not which cards, so "drawn:3:1" means slot 3 drew one
        // card.
        events.add("drawn:" + player.getSlotId() + ":" + drawnCards.size());
    }

    public void onDirectionChanged(boolean isReversed) {
    }

    public void onSkip(KMMGameData player) {
        events.add("skip:" + player.getSlotId());
    }

    public void onNext(KMMGameData player) {
    }

    public void onPlayerFinished(KMMGameData player) {
        events.add("finished:" + player.getSlotId());
        // Overwritten on each finish, so it holds the latest finisher; BotGameTest stops at the
        // first.
        winner = player;
    }
}
