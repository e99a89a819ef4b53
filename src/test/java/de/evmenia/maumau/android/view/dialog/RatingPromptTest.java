/*
 * Runs the full MainActivity_ with servers started before each test and checks when the rating
 * fragment appears on resume. winOnlineGame raises the stored trigger by one, as a won online game
 * does. prompt() drains the looper and looks the fragment up by PendingDialog.TAG. The test must
 * assign app before stop() runs, since stop pauses, stops and destroys it.
 */
package de.evmenia.maumau.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.activities.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rating prompt on the app's resume, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private ActivityController<MainActivity_> app;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        OnlineApp.startServers();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
                Context.MODE_PRIVATE);
    }

    @After
    public void stop() throws Exception {
        // app is assigned only inside the test, so this depends on the test having built the
        // activity.
        app.pause().stop().destroy();
        OnlineApp.stopServers();
    }

    private PendingDialog prompt() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no prompt fragment was added, which the assertNull checks rely on.
        return (PendingDialog) app.get().getSupportFragmentManager().findFragmentByTag(PendingDialog.TAG);
    }

    private void winOnlineGame() {
        // as MultiPlayerScene.showGameOver counts a won online game
        prefs.edit().putInt("de.qualavan.android.libs.ratingtrigger",
                prefs.getInt("de.qualavan.android.libs.ratingtrigger", 0) + 1).commit();
    }

    @Test
    public void thePromptShowsOnResumeOnceTheTriggerIsReachedAndNotAfterYes() {
        // Nine wins leave the count one below the ten-game trigger, so the first setup must show
        // no prompt.
        for (int i = 0; i < 9; i++) {
            winOnlineGame();
        }
        app = Robolectric.buildActivity(MainActivity_.class).setup();
        assertNull(prompt());

        // the tenth won game, then back to the main screen
        app.pause();
        // The win is counted while paused, so the following resume is what sees the count reach
        // 10.
        winOnlineGame();
        app.resume();
        PendingDialog prompt = prompt();
        assertTrue(prompt.getDialog().isShowing());

        ((AlertDialog) prompt.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=de.qualavan.krautmaumau.android",
                shadowOf(app.get()).getNextStartedActivity().getDataString());
        // After Yes, one more win and a resume must not bring the prompt back.
        app.pause();
        winOnlineGame();
        app.resume();
        assertNull(prompt());
    }
}
