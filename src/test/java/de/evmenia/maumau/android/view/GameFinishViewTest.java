/*
 * Checks the two ways out of the end-of-game panel, using a FragmentActivity host that is also its
 * MainFragmentCallback. Each test calls shown(), which shows the panel and drains the main looper
 * so the dialog exists. The test then either clicks the right container or cancels the dialog. The
 * host's left string gains one word per exit call, so an exact match proves that exit ran once and
 * the other never ran.
 */
package de.evmenia.maumau.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.fragments.MainFragmentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameFinishViewTest {

    /** Host like the online game: records which way the player leaves the panel. */
    public static class Host extends FragmentActivity implements MainFragmentCallback {
        /**
         * Appended to rather than assigned, so a second call to either exit makes a longer string
         * and fails the exact equality checks.
         */
        String left = "";

        public void showHome() {
            left += "playagain ";
        }

        public void hideHome() {
            left += "quit ";
        }

        public void setAdsEnabled(boolean enabled) {
        }

        public Activity getHostActivity() {
            return this;
        }

        public Resources getResources2() {
            return getResources();
        }

        public FragmentManager getSupportFragmentManager2() {
            return getSupportFragmentManager();
        }

        public View getAdView() {
            return null;
        }

        public void setAdView(View v) {
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test gets its own host; setup() drives
     * it through create, start and resume.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();
    /**
     * Built with null as its argument; the tests reach it only through show and getDialog.
     */
    private final GameFinishView view = new GameFinishView(null);

    private View shown() {
        view.show(host);
        // Idling runs the pending fragment work, so getDialog is non-null by the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view.getDialog());
        return view.getDialog().findViewById(R.id.gamefinish_right_container);
    }

    @Test
    public void playAgainGoesBackToTheGameOnce() {
        shown().performClick();
        // The click's effect is posted, so the looper must run before the host's string is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playagain ", host.left);
    }

    @Test
    public void leavingThePanelOtherwiseQuits() {
        shown();
        // Cancelling instead of clicking takes the other exit; only hideHome may have appended.
        view.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("quit ", host.left);
    }
}
