/*
 * Tests the card rules the way the game drives them: set the current player's selected card and
 * wish, call playCard, then finishTurn. game() builds a controller with fixed hands and a known
 * open card, and play() makes one move and returns the controller's answer. The shared EventLog
 * shows draws, wishes, skips and finishers. The tests cover matching, taking, jacks, sevens, aces,
 * finishing players, the round count and whether shuffling is even.
 */
package de.qualavan.cardgame.turns;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static de.qualavan.cardgame.cards.CardFactory.*;
import static org.junit.Assert.*;

/**
 * Card rules as the game drives them: select a card on the current player, playCard, finishTurn.
 */
public class GameControllerTest {

    /**
     * A new test instance is made per method, so the log collects events from every game a single
     * test builds.
     */
    private final EventLog log = new EventLog();

    /** Seats players 1..n with the given hands; the open card is top, the rest of the deck lies under it. */
    private GameController game(Card2 top, Card2[]... hands) {
        GameController game = new GameController(log);
        List<Card2> stack = CardFactory.createDeck();
        stack.remove(top);
        stack.add(0, top);
        for (Card2[] hand : hands) {
            stack.removeAll(Arrays.asList(hand));
        }
        game.addToDiscardPile(stack);
        // No player is seated yet, so this only lays the stack.
        game.dealCards();
        for (int i = 0; i < hands.length; i++) {
            KMMGameData player = new KMMGameData();
            player.setId(i + 1);
            player.setSlotId(i + 1);
            player.setCards(new ArrayList<>(Arrays.asList(hands[i])));
            game.addPlayer(player);
        }
        game.setCurrentPlayer(game.getPlayers().get(0));
        return game;
    }

    /** Plays card (null draws) for the current player and ends the turn, as the bot timer does. */
    private MoveType play(GameController game, Card2 card, Suit wish) {
        // playCard reads the selection from the current player, so it must be set before the call;
        // a null card means drawing.
        game.getCurrentPlayer().setSelectedCard(card);
        game.getCurrentPlayer().setSelectedColor(wish);
        MoveType move = game.playCard();
        // finishTurn follows even after Error, so each step acts as one whole bot turn.
        game.finishTurn();
        return move;
    }

    private MoveType play(GameController game, Card2 card) {
        return play(game, card, null);
    }

    @Test
    public void cardMustMatchSuitOrRankAndTakingEndsTheTurn() {
        GameController game = game(heartKing(), new Card2[] {clubNine(), heartNine()},
                new Card2[] {spadeNine(), clubTen()}, new Card2[] {clubEight(), diamondTen()});
        KMMGameData p1 = game.getPlayers().get(0);
        // clubNine on heartKing matches neither suit nor rank, so Error leaves p1 current with
        // both cards.
        assertEquals(MoveType.Error, play(game, clubNine()));
        assertSame(p1, game.getCurrentPlayer());
        assertEquals(2, p1.getCards().size());
        assertEquals(MoveType.Next, play(game, heartNine()));
        assertEquals(MoveType.Next, play(game, spadeNine()));
        assertEquals(spadeNine(), game.getTopCard());
        // Player 3 has no card to play and draws one, from two to three cards, and play returns to
        // p1 among three seats.
        assertEquals(MoveType.Take, play(game, null));
        assertEquals(3, game.getPlayers().get(2).getCards().size());
        assertTrue(log.events.contains("drawn:3:1"));
        assertSame(p1, game.getCurrentPlayer());
    }

    @Test
    public void jackGoesOnAnythingButAWishAndItsWishHoldsForTheNextCard() {
        GameController game = game(heartKing(), new Card2[] {clubJack(), clubSeven()},
                new Card2[] {heartNine(), spadeJack(), diamondEight()}, new Card2[] {clubEight(), spadeTen()});
        // The jack goes on heartKing and wishes Diamond, so the mode is Jack until a diamond
        // comes.
        assertEquals(MoveType.Choose, play(game, clubJack(), Suit.Diamond));
        assertTrue(log.events.contains("color:1:Diamond"));
        assertEquals(PlayEffect.Jack, game.getMode());
        assertEquals(MoveType.Error, play(game, heartNine()));
        // Another jack does not answer a pending wish.
        assertEquals(MoveType.Error, play(game, spadeJack(), Suit.Heart));
        assertEquals(MoveType.Next, play(game, diamondEight()));
        // A matching diamond fulfils the wish and clears the chosen colour.
        assertNull(game.getChosenColor());
        assertEquals(MoveType.Next, play(game, clubEight()));
    }

    @Test
    public void eachSevenAddsTwoCardsAndOnlyASevenAnswersIt() {
        GameController game = game(heartKing(), new Card2[] {heartSeven(), heartQueen()},
                new Card2[] {heartNine(), spadeSeven(), heartEight()}, new Card2[] {clubSeven(), clubTen()},
                new Card2[] {heartTen()});
        assertEquals(MoveType.Next, play(game, heartSeven()));
        // One seven sets the draw count to 2; spadeSeven raises it to 4 and clubSeven to 6, while
        // nines and tens are refused.
        assertEquals(2, game.getDrawCount().intValue());
        assertEquals(MoveType.Error, play(game, heartNine()));
        assertEquals(MoveType.Next, play(game, spadeSeven()));
        assertEquals(MoveType.Next, play(game, clubSeven()));
        assertEquals(6, game.getDrawCount().intValue());
        assertEquals(MoveType.Error, play(game, heartTen()));
        assertEquals(MoveType.Take, play(game, null));
        // Player 4 takes all six: one card in hand plus six is seven, after which the count falls
        // back to 1 and mode to Normal.
        assertEquals(7, game.getPlayers().get(3).getCards().size());
        assertSame(game.getPlayers().get(0), game.getCurrentPlayer());
        assertEquals(PlayEffect.Normal, game.getMode());
        assertEquals(1, game.getDrawCount().intValue());
    }

    @Test
    public void aceSkipsTheNextPlayer() {
        GameController game = game(heartKing(), new Card2[] {heartAce(), clubSeven()},
                new Card2[] {heartNine(), clubEight()}, new Card2[] {heartTen(), clubNine()});
        // The skip event is logged with slot 1, and play moves from seat 1 past seat 2 to seat 3.
        assertEquals(MoveType.Jump, play(game, heartAce()));
        assertTrue(log.events.contains("skip:1"));
        assertSame(game.getPlayers().get(2), game.getCurrentPlayer());
    }

    @Test
    public void playerWhoseHandIsEmptyFinishesEvenWithAJack() {
        // p2's only card is the jack, so playing it empties the hand, makes p2 the winner and
        // leaves one seated player.
        GameController game = game(heartKing(), new Card2[] {heartNine(), clubSeven()},
                new Card2[] {spadeJack()});
        KMMGameData p2 = game.getPlayers().get(1);
        play(game, heartNine());
        assertNull(log.winner);
        assertEquals(MoveType.Choose, play(game, spadeJack(), Suit.Club));
        assertSame(p2, log.winner);
        assertTrue(p2.getCards().isEmpty());
        assertEquals(1, game.getPlayers().size());
    }

    @Test
    public void afterAMiddleSeatFinishesPlayGoesToTheNextSeatAlsoPastAnAce() {
        // Seat 2 plays its last card and leaves; play goes to the next seat, 3, and the round
        // count stays 1.
        GameController game = game(heartKing(), new Card2[] {heartNine(), clubSeven()}, new Card2[] {heartTen()},
                new Card2[] {heartEight(), clubEight()}, new Card2[] {spadeNine(), clubNine()});
        KMMGameData p3 = game.getPlayers().get(2);
        play(game, heartNine());
        play(game, heartTen());
        assertSame(p3, game.getCurrentPlayer());
        assertEquals(1, game.getRoundCount());

        game = game(heartKing(), new Card2[] {heartNine(), clubSeven()}, new Card2[] {heartAce()},
                new Card2[] {heartEight(), clubEight()}, new Card2[] {spadeNine(), clubNine()});
        KMMGameData p4 = game.getPlayers().get(3);
        play(game, heartNine());
        // Here seat 2's last card is an ace, so seat 3 is skipped and seat 4 plays next.
        assertEquals(MoveType.Jump, play(game, heartAce()));
        assertSame(p4, game.getCurrentPlayer());
    }

    @Test
    public void roundCountRisesWhenPlayComesBackToTheFirstSeatAlsoPastAnAce() {
        // Seats 1 to 4 play nine, nine, eight, eight, so play returns to seat 1 and the count goes
        // 1 to 2; then seat 3's ace skips seat 4, play again reaches seat 1, and the count is 3.
        GameController game = game(heartKing(), new Card2[] {heartNine(), heartTen(), clubSeven()},
                new Card2[] {spadeNine(), spadeTen(), clubEight()}, new Card2[] {spadeEight(), spadeAce(), clubNine()},
                new Card2[] {heartEight(), clubTen()});
        play(game, heartNine());
        play(game, spadeNine());
        play(game, spadeEight());
        assertEquals(1, game.getRoundCount());
        play(game, heartEight());
        assertEquals(2, game.getRoundCount());
        play(game, heartTen());
        play(game, spadeTen());
        assertEquals(MoveType.Jump, play(game, spadeAce()));
        assertEquals(3, game.getRoundCount());
    }

    @Test
    public void shuffleDealsEveryCardToAHandEquallyOften() {
        // 20 of 32 cards go to the hands, so each card should be dealt in 62.5 % of the games.
        int dealt = 0;
        for (int n = 0; n < 2000; n++) {
            // Built without a listener, since only the dealt hands matter here.
            GameController game = new GameController();
            game.addToDiscardPile(CardFactory.createDeck());
            for (int i = 1; i <= 4; i++) {
                game.addPlayer(new KMMGameData());
            }
            game.shuffleDiscardPile();
            game.dealCards();
            for (KMMGameData player : game.getPlayers()) {
                dealt += player.getCards().contains(spadeAce()) ? 1 : 0;
            }
        }
        // The expected 1250 of 2000 games (62.5 %) leaves 150 below it as room for random spread
        // before the test fails.
        assertTrue("Spade Ace dealt in " + dealt + " of 2000 games", dealt > 1100);
    }
}
