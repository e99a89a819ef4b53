/*
 * Plays complete online games through the app's screens. choose asks MoveExecutor for the move the
 * built-in computer player would make, and move turns that choice into touches on the scene's
 * sprites. myTurn and playToTheEnd repeat this while the server answers. The assertions read the
 * scene's gameState, which is filled from the server's messages, so each check first waits for the
 * state to change. Other tests cover the dialog shown when no table can be found, that dialog's
 * return after recreation, and a level-up from the server that appears once at home.
 */
package de.qualavan.krautmaumau.android.game;

import static de.qualavan.krautmaumau.android.OnlineApp.play;
import static de.qualavan.krautmaumau.android.OnlineApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import de.evmenia.maumau.android.moves.MoveExecutor;
import de.evmenia.maumau.android.scenes.GameFinishScene;
import de.evmenia.maumau.android.technical.AppPreferences;
import de.evmenia.user.User;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MultiPlayer;
import de.qualavan.krautmaumau.android.fragments.GameDialog;
import de.qualavan.krautmaumau.android.fragments.HomeFragment;
import de.qualavan.krautmaumau.android.fragments.LevelUpDialogFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The online game from the home menu against the stand-in game server. With a seed the deal is
 * known up to the first drawn card (the player chooses as the app's computer player does): seed
 * 91440 starts with the player's Jack, a computer player's Jack, the player's Seven and three more
 * Sevens that the player takes; with seed 33402 the player wins after 13 moves.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    /**
     * Set by each test, or by gameShowingTheEmptyTableDialog, and stopped after it.
     */
    private OnlineApp app;

    @After
    public void stop() throws Exception {
        if (app != null) {
            app.stop();
        }
    }

    /**
     * Passes a touch event with the given position and action code straight to the game's engine.
     */
    private static void touch(MultiPlayer game, float x, float y, int action) {
        game.getEngine().onTouch(new org.andengine.input.a.a_2(x, y, action));
    }

    /** The player's move as the app's computer player would choose it, from the hand by suit and rank. */
    static KMMGameData choose(MultiPlayerScene scene) {
        // The cards are copied out of the hand sprites, so sorting leaves the scene's own list
        // unchanged.
        List<Card2> hand = new ArrayList<>();
        for (org.andengine.c.b_2 card : scene.table.handCards) {
            hand.add(((HandCard) card).getCard());
        }
        // Sorting by suit and then by rank gives MoveExecutor the same order whatever order the
        // sprites are in, so the seeded tests get the same choice on every run.
        hand.sort(Comparator.comparing(Card2::getSuit).thenComparing(Card2::getRank));
        KMMGameData choice = new KMMGameData();
        choice.setCards(hand);
        // The test reads the chosen card and suit back from `choice`; a null card means drawing.
        new MoveExecutor().doMove(choice, hand, scene.gameState);
        return choice;
    }

    private static HandCard suitCard(MultiPlayerScene scene, Suit suit) {
        // Any suit other than Club, Diamond or Heart gives the spade card.
        return suit == Suit.Club ? scene.clubSprite : suit == Suit.Diamond ? scene.diamondSprite
                : suit == Suit.Heart ? scene.heartSprite : scene.spadeSprite;
    }

    /** As a user: lifts the card and taps it twice, then taps a Jack's suit; without a card taps the draw stack. */
    static void move(MultiPlayer game, MultiPlayerScene scene, KMMGameData choice) throws Exception {
        Card2 card = choice.getSelectedCard();
        if (card == null) {
            // With no card chosen, there is one touch on the top card sprite.
            touch(game, scene.topCardSprite.M(), scene.topCardSprite.N(), 1);
            return;
        }
        // Stops at the first sprite holding the chosen card; if no sprite matches, no hand card is
        // touched.
        for (org.andengine.c.b_2 sprite : scene.table.handCards) {
            HandCard hand = (HandCard) sprite;
            if (hand.getCard().equals(card)) {
                // One touch with action 0, then two with action 1, on the matching sprite.
                touch(game, hand.M() - hand.O() / 2 + 1, hand.N(), 0);
                touch(game, hand.M(), hand.N(), 1);
                touch(game, hand.M(), hand.N(), 1);
                break;
            }
        }
        // A Jack also needs a suit: the code waits up to three seconds for that suit's card to
        // show, idles half a second, then touches it.
        if (card.isJack()) {
            HandCard suit = suitCard(scene, choice.getSelectedColor());
            assertTrue("suit cards shown", waitFor(suit::isVisible, 3000));
            play(500);
            touch(game, suit.M(), suit.N(), 1);
        }
    }

    /** Waits for the player's turn, then plays the chosen move; returns it. */
    static KMMGameData myTurn(MultiPlayer game, MultiPlayerScene scene) throws Exception {
        // Both conditions are needed, because the turn can already be the player's while an
        // animation still locks input.
        assertTrue("my turn", waitFor(() -> scene.isMyTurn() && !scene.isInputLocked(), 10000));
        KMMGameData choice = choose(scene);
        move(game, scene, choice);
        return choice;
    }

    /** The next state from the server: the given seat's turn. */
    private static void waitForTurnOf(MultiPlayerScene scene, int slot) throws Exception {
        // Polls gameState, which changes only when the server's next state arrives.
        assertTrue("turn of " + slot, waitFor(() -> scene.gameState.getActualSlotId() == slot, 10000));
    }

    /** Plays on until the game-over panel shows. */
    private static DialogFragment playToTheEnd(MultiPlayer game, MultiPlayerScene scene) throws Exception {
        // Runs for at most sixty seconds of wall time and idles the looper 50 ms between checks.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; play(50)) {
            Fragment panel = game.getSupportFragmentManager().findFragmentByTag("GameFinishView");
            // The fragment can exist before its dialog has been created, so both are checked.
            if (panel != null && ((DialogFragment) panel).getDialog() != null) {
                return (DialogFragment) panel;
            }
            // Plays whenever it is the player's turn and the hand is unlocked; the computer
            // players move by themselves.
            if (scene.isMyTurn() && !scene.isInputLocked()) {
                move(game, scene, choose(scene));
            }
        }
        throw new AssertionError("no game over");
    }

    /**
     * Collects, depth first, the text of every visible, non-empty TextView under the given view
     * into the list it returns.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        // Because of the instanceof check in the loop condition, the loop ends at once for a view
        // that is not a group.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Finds an opponent by name among the slots cast from the scene's opponents and returns its
     * card count; fails if no opponent has that name.
     */
    private static int cardsOf(MultiPlayerScene scene, String name) {
        for (org.andengine.c.b_2 opponent : scene.opponents) {
            PlayerSlot slot = (PlayerSlot) opponent.ad();
            if (slot.gameData.playerName().equals(name)) {
                return slot.gameData.getCountOfCards();
            }
        }
        throw new AssertionError("no opponent " + name);
    }

    @Test
    public void playOnlineToTheEndThenAgainAndQuit() throws Exception {
        app = new OnlineApp("cardgame.standin.seed", "91440", "cardgame.standin.botdelay", "100",
                "cardgame.standin.timeout", "600000").connect();
        app.main.get().findViewById(R.id.Button_GameMenu_PLAYONLINE).performClick();
        MultiPlayer game = app.startedGame();
        MultiPlayerScene scene = game.getGameScene();

        // the table from the server's state: five cards, three opponents with five each, the player begins
        assertTrue(waitFor(() -> game.getController().currentScene == scene && scene.isMyTurn()
                && scene.getHandSize() == 5, 10000));
        // Four seats: the player and three opponents.
        assertEquals(3, scene.opponents.size());
        // The name map includes the player, so removing that name leaves only the opponents.
        List<String> opponents = new ArrayList<>(scene.gameState.getOpponentNames().values());
        opponents.remove(scene.table.gameData.playerName());
        for (String name : opponents) {
            assertEquals(5, cardsOf(scene, name));
        }

        // the player's Jack and suit go to the server and come back in its state
        KMMGameData jack = myTurn(game, scene);
        assertEquals(Suit.Spade, jack.getSelectedCard().getSuit());
        assertTrue(jack.getSelectedCard().isJack());
        // After the move, the server's state names seat 2 as the next to play.
        waitForTurnOf(scene, 2);
        assertEquals(jack.getSelectedCard(), scene.gameState.getOpenCard());
        assertEquals(PlayEffect.Jack, scene.gameState.getGameState());
        assertEquals(jack.getSelectedColor(), scene.gameState.getChosenColor());
        // Five cards minus the Jack leaves four.
        assertEquals(4, scene.getHandSize());

        // the computer players' moves: each plays one card, the last a Jack whose suit the player sees
        assertTrue(waitFor(scene::isMyTurn, 10000));
        for (String name : opponents) {
            // Each of the three opponents played one card, going from five down to four.
            assertEquals(4, cardsOf(scene, name));
        }
        assertTrue(scene.gameState.getOpenCard().isJack());
        assertEquals(PlayEffect.Jack, scene.gameState.getGameState());
        // The indicator for the suit wished with the last Jack is visible.
        assertTrue(indicator(scene, scene.gameState.getChosenColor()).isVisible());

        // the player's Seven: the next player has two to take
        KMMGameData seven = myTurn(game, scene);
        assertEquals(de.qualavan.cardgame.cards.Rank.Seven, seven.getSelectedCard().getRank());
        waitForTurnOf(scene, 2);
        assertEquals(PlayEffect.Seven, scene.gameState.getGameState());
        // The Seven puts two cards to take on the next player.
        assertEquals(Integer.valueOf(2), scene.gameState.getCardsToTake());

        // three Sevens of the computer players come back: the player sees +8 and takes eight cards
        assertTrue(waitFor(scene::isMyTurn, 10000));
        // Each of the three Sevens adds two: 2 + 3 × 2 = 8.
        assertEquals(Integer.valueOf(8), scene.gameState.getCardsToTake());
        assertTrue(scene.sevenIndicator.isVisible());
        assertEquals("+8", ((org.andengine.c.e.b_2) scene.sevenIndicator.c(scene.sevenIndicator.R() - 1)).f().toString());
        // MoveExecutor picks no card here, so the player draws.
        assertNull(myTurn(game, scene).getSelectedCard());
        // Three cards left after the Jack and the Seven, plus the eight taken, gives 11.
        assertTrue(waitFor(() -> scene.getHandSize() == 11, 5000));

        // the game-over panel shows the result, then the finish scene follows
        DialogFragment panel = playToTheEnd(game, scene);
        // When the panel first shows, the finish scene has not yet replaced the game scene.
        assertTrue(game.getController().currentScene == scene);
        View shown = panel.getDialog().getWindow().getDecorView();
        List<String> players = new ArrayList<>(opponents);
        players.add(scene.table.gameData.playerName());
        // the rows are filled one by one by an AsyncTask, which may wait behind the home menu's ad task
        assertTrue(waitFor(() -> texts(shown, new ArrayList<>()).containsAll(players), 10000));
        // Read again after the wait, so the checks see the filled rows.
        List<String> result = texts(shown, new ArrayList<>());
        assertTrue(result.toString(), result.contains(game.getString(R.string.gamefinish_title_lost))
                || result.contains(game.getString(R.string.gamefinish_title_won)));
        // The details line must not be empty.
        assertTrue(((TextView) shown.findViewById(R.id.gamefinish_gamedetails)).length() > 0);
        assertTrue(waitFor(() -> game.getController().currentScene instanceof GameFinishScene, 5000));

        // play again: a new table with a new hand
        long table = scene.gameState.getTableId();
        // The right container starts another game.
        panel.getDialog().findViewById(R.id.gamefinish_right_container).performClick();
        assertTrue(waitFor(() -> game.getController().currentScene == scene && scene.gameState.getTableId() != table
                && scene.getHandSize() == 5, 10000));

        // quit: back twice leaves the game for the home menu
        game.onBackPressed();
        // The first back press does not close the game; only the second one does.
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
        // Brings the home activity back after the game has closed.
        app.returnHome();
        Fragment home = app.main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof HomeFragment && home.isVisible());
    }

    /** Without computer players: plays from the drawer and waits for the empty-table dialog. */
    private MultiPlayer gameShowingTheEmptyTableDialog() throws Exception {
        // This game is opened from the drawer's first item instead of the home menu button.
        app = new OnlineApp("cardgame.standin.bots", "0").connect();
        ((NavigationView) app.main.get().findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_first, 0);
        MultiPlayer game = app.startedGame();
        // Waits for the dialog's fragment, then idles so its dialog is showing before the tests
        // read it.
        assertTrue(waitFor(() -> game.getSupportFragmentManager().findFragmentByTag("GameDialog") != null, 10000));
        play(100);
        return game;
    }

    @Test
    public void withoutComputerPlayersTheDrawersPlayShowsTheEmptyTableDialog() throws Exception {
        MultiPlayer game = gameShowingTheEmptyTableDialog();
        GameDialog first = (GameDialog) game.getSupportFragmentManager().findFragmentByTag("GameDialog");
        Dialog shown = first.getDialog();
        assertEquals(game.getString(R.string.game_emptytable),
                ((TextView) shown.findViewById(R.id.gamedialog_content)).getText().toString());

        // the right button asks the server again, the left one leaves the game
        shown.findViewById(R.id.gamedialog_button_right).performClick();
        // A different GameDialog instance under the same tag shows that the server was asked again
        // and has answered.
        assertTrue(waitFor(() -> game.getSupportFragmentManager().findFragmentByTag("GameDialog") != first
                && game.getSupportFragmentManager().findFragmentByTag("GameDialog") != null, 10000));
        play(100);
        GameDialog again = (GameDialog) game.getSupportFragmentManager().findFragmentByTag("GameDialog");
        // The left button finishes the game activity at once.
        again.getDialog().findViewById(R.id.gamedialog_button_left).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theEmptyTableDialogComesBackWithItsMessageWhenTheGameIsRecreated() throws Exception {
        MultiPlayer game = gameShowingTheEmptyTableDialog();

        // Recreates the game activity; the dialog fragment has to come back under its tag with the
        // same text.
        app.game.recreate();
        play(100);
        // The instance from before recreation is stale, so the dialog is fetched from the new
        // activity.
        GameDialog restored = (GameDialog) app.game.get().getSupportFragmentManager().findFragmentByTag("GameDialog");
        assertEquals(game.getString(R.string.game_emptytable),
                ((TextView) restored.getDialog().findViewById(R.id.gamedialog_content)).getText().toString());
    }

    @Test
    public void aLevelUpFromTheServerShowsOnceOnTheNextReturnHome() throws Exception {
        // a player with nine won games: the tenth reaches level 1
        File players = File.createTempFile("players", ".json");
        players.deleteOnExit();
        // The record's hashId matches the user saved below, so this app's player is Ann's record.
        Files.write(players.toPath(), "[{\"id\":1,\"hashId\":\"5d1a0c2e\",\"name\":\"Ann\",\"won\":9,\"games\":[]}]"
                .getBytes(StandardCharsets.UTF_8));
        User user = new User();
        user.setHashId("5d1a0c2e");
        // The user is saved before connect, so the app already has it when it connects.
        AppPreferences.saveUser(RuntimeEnvironment.getApplication(), user);
        app = new OnlineApp("cardgame.standin.players", players.getPath(), "cardgame.standin.seed", "33402",
                "cardgame.standin.botdelay", "20", "cardgame.standin.timeout", "600000").connect();
        TextView name = (TextView) ((NavigationView) app.main.get().findViewById(R.id.nvView)).getHeaderView(0).findViewById(R.id.name_tv);
        // The drawer shows Ann once the server has answered with her record.
        assertTrue(waitFor(() -> "Ann".equals(name.getText().toString()), 5000));
        app.main.get().findViewById(R.id.Button_GameMenu_PLAYONLINE).performClick();
        MultiPlayer game = app.startedGame();
        MultiPlayerScene scene = game.getGameScene();
        assertTrue(waitFor(() -> game.getController().currentScene == scene && scene.getHandSize() == 5, 10000));

        DialogFragment panel = playToTheEnd(game, scene);
        // The seeded game ends with the player winning.
        assertTrue(texts(panel.getDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(game.getString(R.string.gamefinish_title_won)));
        // The new level is stored in shared preferences; it is polled because it may arrive after
        // the panel.
        assertTrue(waitFor(() -> game.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", 0)
                .getInt("de.qualavan.android.libs.spplayerlevel", 0) == 1, 5000));
        // The left container leaves the game.
        panel.getDialog().findViewById(R.id.gamefinish_left_container).performClick();
        assertTrue(game.isFinishing());

        app.returnHome();
        play(100);
        // Back at home, the level-up dialog is shown under its tag.
        DialogFragment levelUp = (DialogFragment) app.main.get().getSupportFragmentManager().findFragmentByTag("LevelUpDialog");
        assertTrue(levelUp instanceof LevelUpDialogFragment && levelUp.getDialog().isShowing());
        // the player the drawer names
        assertEquals("Congratulations Ann", ((TextView) levelUp.getDialog().findViewById(R.id.levelup_bottom)).getText().toString());
        // Cancelling removes the fragment, as the next check shows.
        levelUp.getDialog().cancel();
        play(100);
        assertNull(app.main.get().getSupportFragmentManager().findFragmentByTag("LevelUpDialog"));

        // A full pause, stop, restart and resume of the home activity does not bring the dialog
        // back.
        app.main.pause().stop().restart().resume();
        play(100);
        assertNull(app.main.get().getSupportFragmentManager().findFragmentByTag("LevelUpDialog"));
    }

    /**
     * Maps a suit to its indicator; any suit other than Club, Diamond or Heart gives the spade
     * indicator.
     */
    private static org.andengine.c.b_2 indicator(MultiPlayerScene scene, Suit suit) {
        return suit == Suit.Club ? scene.clubIndicator : suit == Suit.Diamond ? scene.diamondIndicator
                : suit == Suit.Heart ? scene.heartIndicator : scene.spadeIndicator;
    }
}
