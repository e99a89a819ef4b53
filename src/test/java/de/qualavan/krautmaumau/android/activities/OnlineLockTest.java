package de.qualavan.krautmaumau.android.activities;

import static de.qualavan.krautmaumau.android.OnlineApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import de.evmenia.maumau.android.policy.GamePolicy;
import de.evmenia.maumau.android.scenes.OnlineLockScene;
import de.evmenia.maumau.android.technical.AppPreferences;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;

import org.calranix.JsonBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jwebsocket.token.MapToken;
import org.robolectric.RobolectricTestRunner;

/** A player who waits too long at the online table, and the online lock that follows. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLockTest {
    private OnlineApp app;

    @After
    public void stop() throws Exception {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void waitingTooLongIsWarnedAndKickedAndLocksTheOnlineGameUntilTheLockRunsOut() throws Exception {
        // seed 91440: the player begins; the server warns after 300 ms of waiting
        app = new OnlineApp("cardgame.standin.seed", "91440", "cardgame.standin.timeout", "300").connect();
        app.main.get().findViewById(R.id.Button_GameMenu_PLAYONLINE).performClick();
        MultiPlayer game = app.startedGame();
        assertTrue(waitFor(() -> game.gameScene.isMyTurn(), 10000));

        // the warning starts the countdown (vibration for the warned player); without a move the player leaves
        assertTrue(waitFor(() -> game.gameScene.animateSuitsOut(), 5000));
        assertTrue(waitFor(game::isFinishing, 20000));
        assertArrayEquals(new long[] {0, 500, 50, 300},
                shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        app.returnHome();
        // counted by the kick and again by leaving the running game
        assertEquals(Integer.valueOf(2), AppPreferences.loadPrefs(app.main.get()).getPolicyViolationCount());

        // the next online game shows the lock with the minutes left
        app.main.get().findViewById(R.id.Button_GameMenu_PLAYONLINE).performClick();
        MultiPlayer locked = app.startedGame();
        assertTrue(waitFor(() -> locked.getController().currentScene instanceof OnlineLockScene, 5000));
        OnlineLockScene lock = (OnlineLockScene) locked.getController().currentScene;
        String fourteen = "14 " + locked.getString(R.string.minute_plural);
        assertTrue(waitFor(() -> fourteen.equals(lock.getTimeText().f().toString()), 5000));
        assertFalse(locked.gameScene.isMyTurn());

        // the time has passed: the lock runs out, its overlay leads into a new game
        lock.getLockInfo().getUserPrefs().setLastViolationTimestamp(
                System.currentTimeMillis() - GamePolicy.getViolationWindowMillis() + 30000);
        assertTrue(waitFor(() -> locked.findViewById(R.id.snackbar_action) != null, 5000));
        locked.findViewById(R.id.snackbar_action).performClick();
        assertTrue(waitFor(() -> locked.getController().currentScene == locked.gameScene
                && locked.gameScene.getHandSize() == 5, 10000));
    }

    @Test
    public void aWarningWithoutPlayerIdKicksNobody() {
        MultiPlayer game = new MultiPlayer();
        game.localPlayer = new KMMGameData();
        game.localPlayer.setPlayerId("5d1a0c2e");
        KMMGameData warned = GameMessageCodec.parsePlayer(new MapToken(JsonBridge.parseStore(
                "{\"ns\":\"de.qualavan.cardgame.server.listener.MauMauCardGame\",\"type\":\"playertimeoutwarning\","
                        + "\"playerName\":\"Bob\"}")));

        new KickPlayerTask(game).finishKick(warned);

        assertFalse(game.isFinishing());
    }
}
