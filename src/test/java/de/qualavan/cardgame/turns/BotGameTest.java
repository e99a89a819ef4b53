/*
 * Plays a full four-player game in which MoveExecutor picks every move, as the single-player bots
 * do, until EventLog records a finisher. After each move it asserts the controller did not answer
 * Error and that the discard stack plus all hands still hold 32 distinct cards, so no card was
 * copied or lost. The private rules field is read through reflection to reach the RuleManager's
 * cardStack, the list checked each turn.
 */
package de.qualavan.cardgame.turns;

import de.evmenia.maumau.android.moves.MoveExecutor;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.KMMGameData;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

public class BotGameTest {

    @Test
    public void fourBotsPlayToAWinnerWithoutARefusedMoveOrALostCard() throws Exception {
        EventLog log = new EventLog();
        GameController game = new GameController(log);
        MoveExecutor bot = new MoveExecutor();
        game.addToDiscardPile(CardFactory.createDeck());
        List<KMMGameData> seats = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            KMMGameData player = new KMMGameData();
            player.setId(i);
            player.setSlotId(i);
            seats.add(player);
            game.addPlayer(player);
        }
        game.setCurrentPlayer(seats.get(0));
        game.shuffleDiscardPile();
        game.dealCards();
        Field rules = GameController.class.getDeclaredField("rules");
        rules.setAccessible(true);
        // Read once, so each later check sees the current stack only while the RuleManager keeps
        // this same list object.
        List<Card2> stack = ((RuleManager) rules.get(game)).cardStack;

        for (int move = 0; log.winner == null; move++) {
            // Caps the loop so a game that never ends fails instead of hanging.
            assertTrue("no winner after 1000 moves", move < 1000);
            // As SinglePlayerScene.playBotMove and BotMoveTimer do it.
            KMMGameData current = game.getCurrentPlayer();
            // Rebuilt every move from the controller's mode, chosen colour and top card, so the
            // bot decides on the current state.
            MultiplayerGameStatus state = new MultiplayerGameStatus();
            state.setGameState(game.getMode());
            state.setChosenColor(game.getChosenColor());
            state.setOpenCard(game.getTopCard());
            bot.doMove(current, current.getCards(), state);
            assertNotEquals(MoveType.Error, game.playCard());
            game.finishTurn();

            // Count and set size together: a card held in two places gives count 33, and a lost
            // card gives count 31; either fails.
            Set<Card2> inPlay = new HashSet<>(stack);
            int count = stack.size();
            for (KMMGameData player : seats) {
                inPlay.addAll(player.getCards());
                count += player.getCards().size();
            }
            assertEquals(32, count);
            assertEquals(32, inPlay.size());
        }
        // The finisher must have played out its hand, not merely been reported.
        assertTrue(log.winner.getCards().isEmpty());
    }
}
