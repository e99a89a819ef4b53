/*
 * Plays a training game against three computer players through the real activities under
 * Robolectric, sending built touch events straight to the game engine and moving the paused main
 * looper's clock with play() so the engine ticks and the opponents move. Setup starts OnlineApp's
 * servers, clicks the home screen's training button, polls until the controller's loop thread has
 * started the SinglePlayer activity, builds it and lets 1.5 s pass before taking the
 * SinglePlayerScene that every test reads. Teardown disconnects the controller's state manager,
 * quits the looper behind the scene's result handler and stops the servers. Tests put chosen cards
 * into the hand with give(), play them with playCard() and draw by tapping the open stack with
 * tap().
 */
package de.qualavan.krautmaumau.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import de.evmenia.maumau.android.scenes.GameFinishScene;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.MoveRules;
import de.qualavan.cardgame.cards.Rank;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MainActivity;
import de.qualavan.krautmaumau.android.activities.MainActivity_;
import de.qualavan.krautmaumau.android.activities.SinglePlayer;
import de.qualavan.krautmaumau.android.fragments.HomeFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The training game against three computer players, opened from the home menu's training button. The engine
 * ticks on the main looper; the game package is instrumented so that its clock (System.currentTimeMillis)
 * follows the looper's too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "de.qualavan.krautmaumau.android.game")
public class TrainingGameTest {

    /**
     * Same values as MotionEvent.ACTION_DOWN and ACTION_UP; used as the action of each built touch
     * event.
     */
    private static final int DOWN = 0;
    private static final int UP = 1;

    private MainActivity main;
    private SinglePlayer game;
    private SinglePlayerScene scene;

    @Before
    public void openTheTrainingGame() throws Exception {
        OnlineApp.startServers();
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Runs what setup posted to the paused main looper, so the home screen is ready to take
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.Button_GameMenu_Training).performClick();
        // The controller's loop thread starts the activity.
        Intent started = null;
        // Up to 100 tries 20 ms apart, about 2 s of real time; if nothing is started in that time,
        // started stays null.
        for (int i = 0; i < 100 && started == null; i++) {
            // Real sleep, not looper time: the controller's loop thread runs on its own, and
            // idling the main looper does not move it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivity();
        }
        game = Robolectric.buildActivity(SinglePlayer.class, started).setup().get();
        // 1.5 s of looper time lets the cards be dealt and the scene shown before currentScene is
        // read.
        play(1500);
        scene = (SinglePlayerScene) game.getController().currentScene;
    }

    @After
    public void stop() throws Exception {
        // The controller comes from getInstance(), so its connection would otherwise carry over
        // into the next test.
        de.evmenia.maumau.android.controller.GameController.getInstance().getStateManager().disconnect();
        // Not the main looper, since quitting that one throws; left running, it would outlast the
        // test.
        scene.resultHandler.getLooper().quit();
        OnlineApp.stopServers();
    }

    @Test
    public void aWholeTrainingGameEndsWithTheFinishTableAndBackLeavesIt() {
        assertEquals(5, scene.table.handCards.size());
        assertTrue(scene.topCardSprite.isVisible());
        assertEquals(scene.gameLogic.getTopCard(), scene.droppedCard.getCard());
        assertEquals(3, scene.opponents.size());
        for (org.andengine.c.b_2 opponent : scene.opponents) {
            PlayerSlot slot = (PlayerSlot) opponent.ad();
            assertEquals(5, slot.opponentSlots.size());
            assertNotNull(slot.turnMarker);
        }
        // The player thinks for a minute: the turn clock counts it.
        play(60000);
        // After 60000 ms of looper time the label must read at least 60, so it counts whole
        // seconds.
        assertTrue(Integer.parseInt(text(scene.scoreLabel)) >= 60);

        for (int step = 0; !(game.getController().currentScene instanceof GameFinishScene); step++) {
            // At most 6000 rounds of 100 ms, that is 600 s of looper time, for the game to reach
            // the finish scene.
            assertTrue("the game ends", step < 6000);
            play(100);
            // Moves only while all four players are still listed, on the player's own turn and
            // with input not locked.
            if (scene.gameLogic.getPlayers().size() == 4 && scene.isMyTurn() && !scene.isInputLocked()) {
                Card2 legal = null;
                // Takes the first card in the hand that MoveRules accepts on the top card, the
                // mode and the chosen suit.
                for (Card2 card : scene.table.gameData.getCards()) {
                    if (legal == null && MoveRules.isPlayable(card, scene.gameLogic.getTopCard(),
                            scene.gameLogic.getMode(), scene.gameLogic.getChosenColor())) {
                        legal = card;
                    }
                }
                if (legal == null) {
                    // No playable card: tapping the open stack draws one card and ends the turn,
                    // as the second test checks.
                    tap(scene.topCardSprite);
                } else {
                    playCard(legal);
                    // A played jack locks input until a suit card is tapped; after 1 s the suit
                    // cards show and hearts is always taken.
                    if (scene.isInputLocked()) {
                        play(1000);
                        tap(scene.heartSprite);
                    }
                }
            }
        }
        play(1500);

        Map<String, Integer> cardsLeft = new HashMap<String, Integer>();
        String winner = null;
        // The player's data first, then each opponent's; the last one with an empty hand is taken
        // as the winner.
        List<KMMGameData> players = new ArrayList<KMMGameData>(Arrays.asList(scene.table.gameData));
        for (org.andengine.c.b_2 opponent : scene.opponents) {
            players.add(((PlayerSlot) opponent.ad()).gameData);
        }
        for (KMMGameData player : players) {
            cardsLeft.put(player.playerName(), player.getCards().size());
            winner = player.getCards().isEmpty() ? player.playerName() : winner;
        }
        List<String> texts = new ArrayList<String>();
        GameFinishScene finish = (GameFinishScene) game.getController().currentScene;
        // Keeps only the finish scene's text children, in child order: title at 0, one row of
        // three texts per player from 2 to 13, footer at 14.
        for (int i = 0; i < finish.R(); i++) {
            if (finish.c(i) instanceof org.andengine.c.e.b_2) {
                texts.add(text(finish.c(i)));
            }
        }
        assertEquals(15, texts.size());
        assertEquals(main.getString(scene.table.gameData.getCards().isEmpty() ? R.string.gamefinish_title_won
                : R.string.gamefinish_title_lost), texts.get(0));
        // The winner first, the others by the cards they have left.
        assertEquals(winner, texts.get(2));
        for (int row = 0; row < 4; row++) {
            // Row r has the name at 2+3r and the card count at 3+3r; for row 1 that is 5 and 6,
            // and 6 is checked against row 0's count at 3, so counts never fall down the table.
            int cards = Integer.parseInt(texts.get(3 + 3 * row));
            assertEquals(cardsLeft.get(texts.get(2 + 3 * row)).intValue(), cards);
            assertTrue(row == 0 || cards >= Integer.parseInt(texts.get(3 * row)));
        }
        int rounds = scene.gameLogic.getRoundCount();
        String footer = texts.get(14);
        // The footer must not start with the zero-minutes text (60 s were idled earlier) and must
        // end with the engine's round count.
        assertFalse(footer, footer.startsWith(main.getResources().getQuantityString(R.plurals.minutes, 0, 0)));
        assertTrue(footer, footer.endsWith(", " + main.getResources().getQuantityString(R.plurals.gamefinish_rounds,
                rounds, rounds)));

        // Back on the finish table closes the game activity, and the main activity shows the home
        // fragment again.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }

    @Test
    public void aRefusedCardStaysInTheHandAndTappingTheStackDrawsOneCardAndEndsTheTurn() {
        Card2 top = scene.gameLogic.getTopCard();
        // With an Eight on top this is a Nine of the next suit, with a King on top an Eight of the
        // next suit: neither suit nor rank matches the top card.
        Card2 wrong = new Card2(nextSuit(top.getSuit()), top.getRank() == Rank.Eight ? Rank.Nine : Rank.Eight);
        give(wrong);

        playCard(wrong);
        // give() made the hand 6, so the refused card stayed; the turn stays too and a toast names
        // the wrong card.
        assertEquals(6, scene.table.handCards.size());
        assertTrue(scene.table.gameData.getCards().contains(wrong));
        assertTrue(scene.isMyTurn());
        assertEquals(main.getString(R.string.game_wrong_card), ShadowToast.getTextOfLatestToast());

        tap(scene.topCardSprite);
        // One card drawn, 6 to 7, both as sprites and in the hand data.
        assertEquals(7, scene.table.handCards.size());
        assertEquals(7, scene.table.gameData.getCards().size());
        // The turn then passes to slot 2, as it does after a played card.
        assertEquals(2, scene.gameLogic.getCurrentPlayer().getSlotId().intValue());
    }

    @Test
    public void aJackShowsTheSuitCardsAndTheChosenSuitHoldsForTheNextPlayer() {
        // A jack of a suit other than the top card's; give() makes the hand 6, so 5 are left once
        // it is played.
        Card2 jack = new Card2(nextSuit(scene.gameLogic.getTopCard().getSuit()), Rank.Jack);
        give(jack);

        playCard(jack);
        play(1000);
        // After 1 s the four suit cards are up and input stays locked until one of them is tapped.
        assertTrue(scene.isInputLocked());
        for (HandCard suit : Arrays.asList(scene.clubSprite, scene.diamondSprite, scene.heartSprite, scene.spadeSprite)) {
            assertTrue(suit.isVisible());
        }
        tap(scene.heartSprite);
        play(1000);
        assertFalse(scene.isInputLocked());
        assertFalse(scene.heartSprite.isVisible());
        assertTrue(scene.heartIndicator.isVisible());
        assertEquals(5, scene.table.handCards.size());

        KMMGameData next = scene.gameLogic.getCurrentPlayer();
        int cards = next.getCards().size();
        // The next player, slot 2, now has to follow hearts.
        assertEquals(2, next.getSlotId().intValue());
        assertEquals(Suit.Heart, scene.gameLogic.getChosenColor());
        // Up to 10 s of looper time for the computer player to move.
        for (int i = 0; i < 100 && scene.gameLogic.getCurrentPlayer() == next; i++) {
            play(100);
        }
        Card2 open = scene.gameLogic.getTopCard();
        // It either played a heart that is not a jack or drew exactly one card.
        assertTrue(open.toString(), open.getSuit() == Suit.Heart && open.getRank() != Rank.Jack
                || next.getCards().size() == cards + 1);
    }

    @Test
    public void anAceSkipsTheNextPlayerAndEachSevenAddsTwoToTake() {
        Card2 top = scene.gameLogic.getTopCard();
        // An ace that can be played on the top card: the top card's suit, or another suit's ace
        // when an ace is on top.
        Card2 ace = top.getRank() == Rank.Ace ? new Card2(nextSuit(top.getSuit()), Rank.Ace)
                : new Card2(top.getSuit(), Rank.Ace);
        KMMGameData second = scene.gameLogic.getPlayers().get(1);
        int secondCards = second.getCards().size();
        // The next two players get only a seven each to stack, the first in the ace's suit and the
        // second in the next suit, plus a card in the ace's suit.
        scene.gameLogic.getPlayers().get(2).setCards(new ArrayList<Card2>(Arrays.asList(
                new Card2(ace.getSuit(), Rank.Seven), new Card2(ace.getSuit(), Rank.King))));
        scene.gameLogic.getPlayers().get(3).setCards(new ArrayList<Card2>(Arrays.asList(
                new Card2(nextSuit(ace.getSuit()), Rank.Seven), new Card2(ace.getSuit(), Rank.Queen))));
        give(ace);

        playCard(ace);
        // The ace passes the turn straight to slot 3, so second must keep its card count.
        assertEquals(3, scene.gameLogic.getCurrentPlayer().getSlotId().intValue());
        waitForTurnOf(4);
        assertTrue(scene.sevenIndicator.isVisible());
        // The indicator's last child holds the running total: +2 after the first seven, +4 after
        // the second.
        assertEquals("+2", text(scene.sevenIndicator.c(scene.sevenIndicator.R() - 1)));
        waitForTurnOf(1);
        assertEquals("+4", text(scene.sevenIndicator.c(scene.sevenIndicator.R() - 1)));
        assertEquals(secondCards, second.getCards().size());

        tap(scene.topCardSprite);
        // 5 cards, plus the given ace, minus the played ace, plus 4 for two sevens: 9.
        assertEquals(9, scene.table.handCards.size());
        assertFalse(scene.sevenIndicator.isVisible());
        // The computer players' cards fly onto the pile and leave no card back over the open card.
        play(1000);
        // No visible child other than the open card may sit at exactly its position.
        for (int i = 0; i < scene.R(); i++) {
            org.andengine.c.b_2 child = scene.c(i);
            assertFalse(child != scene.droppedCard && child.isVisible() && child.M() == scene.droppedCard.M()
                    && child.N() == scene.droppedCard.N());
        }
    }

    private static void play(long millis) {
        // Moves the paused main looper's clock by millis and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void waitForTurnOf(int slot) {
        // Checks every 100 ms for up to 10 s; the assert then shows the slot actually reached.
        for (int i = 0; i < 100 && scene.gameLogic.getCurrentPlayer().getSlotId() != slot; i++) {
            play(100);
        }
        assertEquals(slot, scene.gameLogic.getCurrentPlayer().getSlotId().intValue());
    }

    private static Suit nextSuit(Suit suit) {
        // Ordinal 3 wraps to 0, so only the first four Suit constants are ever returned.
        return Suit.values()[(suit.ordinal() + 1) % 4];
    }

    private static String text(Object entity) {
        // Works only on the text entity class; any other entity throws ClassCastException.
        return String.valueOf(((org.andengine.c.e.b_2) entity).f());
    }

    /** The card comes into the player's hand as a drawn card does. */
    private void give(Card2 card) {
        // The data first, then the scene deals the sprite, so hand data and sprites both grow by
        // one.
        scene.table.gameData.addCard(card);
        scene.dealCards(Collections.singletonList(card));
    }

    /** As HandTouchListener takes it: touching the card lifts it, a second tap on it plays it. */
    private void playCard(Card2 card) {
        HandCard sprite = null;
        for (org.andengine.c.b_2 entity : scene.table.handCards) {
            // The last matching sprite wins; with no match sprite stays null and touch throws
            // NullPointerException.
            sprite = card.equals(((HandCard) entity).getCard()) ? (HandCard) entity : sprite;
        }
        // At its left edge, where the card to its right does not cover it.
        for (int action : new int[] { DOWN, UP, DOWN, UP }) {
            touch(sprite.M() - sprite.O() / 2 + 3, sprite.N(), action);
        }
    }

    private void tap(org.andengine.c.b_2 sprite) {
        touch(sprite.M(), sprite.N(), DOWN);
        touch(sprite.M(), sprite.N(), UP);
    }

    private void touch(float x, float y, int action) {
        game.getEngine().onTouch(new org.andengine.input.a.a_2(x, y, action));
    }
}
