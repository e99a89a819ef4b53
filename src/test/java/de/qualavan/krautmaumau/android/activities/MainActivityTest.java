/*
 * Starts the main activity against the local servers before each test and checks navigation from
 * the home menu: the highscore button brings up the rankings fragment, and Back returns to the
 * home fragment. Back on the home screen asks first before it leaves. After each test the app's
 * connection is closed first, then the servers are stopped.
 */
package de.qualavan.krautmaumau.android.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.fragments.HomeFragment;
import de.qualavan.krautmaumau.android.fragments.Rankings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start against the stand-in servers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        OnlineApp.startServers();
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() throws Exception {
        de.evmenia.maumau.android.controller.GameController.getInstance().getStateManager().disconnect();
        OnlineApp.stopServers();
    }

    @Test
    public void highscoreButtonShowsTheRankingsAndBackReturnsHome() throws Exception {
        activity.findViewById(R.id.Button_GameMenu_Highscore).performClick();
        assertTrue(waitForScreen(Rankings.class));

        activity.onBackPressed();
        assertTrue(waitForScreen(HomeFragment.class));
        // Back from the rankings only changes the screen and does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    /** The controller's loop thread waits until the main thread has shown the screen. */
    private boolean waitForScreen(Class<?> screen) throws InterruptedException {
        // At most 100 rounds of idling with 50 ms sleeps, about five seconds; the fragment in the
        // container must be of the expected type and visible.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (screen.isInstance(shown) && shown.isVisible()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void backOnHomeAsksFirstAndLeavesOnTheSecondPress() {
        // Two presses in quick succession: the first only warns, and the second, within the hint's
        // time, finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
