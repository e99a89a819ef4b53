/*
 * Robolectric tests that start the main activity, tap the drawer's login item, drive the sign-in
 * activity it starts and return, then poll until the drawer shows the expected name and login
 * item. Setup writes a one-player JSON file, saves a user with the same hash id on the phone,
 * starts the servers on that file and builds the activity; teardown stops both. tapLoginItem
 * pauses the app and leave resumes it, so each tap must be followed by one leave. The helpers
 * share the app controller, the drawer and the GameController singleton's user status.
 */
package de.evmenia.maumau.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.facebook.Profile;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.technical.AppPreferences;
import de.evmenia.maumau.android.view.fragment.MainFragment;
import de.evmenia.user.User;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Signing in and out through the drawer's last item, from the app's start, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private ActivityController<MainActivity_> app;
    private NavigationView drawer;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        // Bertha, who chose her name, is stored on the stand-in and on this phone
        File players = folder.newFile("players.json");
        // One player with hash id "b3" and score 9876, which later show as the signed-in hash id
        // and the drawer's score.
        Files.write(players.toPath(), "[{\"id\":1,\"hashId\":\"b3\",\"name\":\"Bertha\",\"score\":9876,\"playerNameChanged\":1,\"games\":[]}]"
                .getBytes(StandardCharsets.UTF_8));
        User bertha = new User();
        bertha.setHashId("b3");
        // Same hash id as the file's record, so the app starts as that player.
        AppPreferences.saveUser(RuntimeEnvironment.getApplication(), bertha);
        OnlineApp.startServers("cardgame.standin.players", players.getPath());
        app = Robolectric.buildActivity(MainActivity_.class).setup();
        // Sends the connectivity-change broadcast once the activity is set up, so receivers it
        // registered get it.
        app.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        drawer = (NavigationView) app.get().findViewById(R.id.nvView);
        assertTrue(waitFor("Bertha", "Sign in"));
    }

    @After
    public void stop() throws Exception {
        app.pause().stop().destroy();
        OnlineApp.stopServers("cardgame.standin.players", null);
    }

    /** Taps the drawer's login item and opens the sign-in screen it starts, as Android would. */
    private ActivityController<SocialSignInActivity> tapLoginItem() throws InterruptedException {
        drawer.getMenu().performIdentifierAction(R.id.nav_item_login, 0);
        Intent started = null;
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time, until
        // the app has started an activity.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            started = shadowOf(app.get()).getNextStartedActivity();
        }
        assertNotNull(started);
        // Pauses the app as Android would when the sign-in screen comes to the front; leave
        // resumes it.
        app.pause();
        return Robolectric.buildActivity(SocialSignInActivity.class, started).setup();
    }

    /** Back to the app once the sign-in screen has finished. */
    private void leave(ActivityController<SocialSignInActivity> signIn) {
        assertTrue(signIn.get().isFinishing());
        signIn.pause().stop().destroy();
        // Resumes the app paused in tapLoginItem.
        app.resume();
    }

    /** The drawer's header name and login item reach the given texts, for a player the server has registered. */
    private boolean waitFor(String name, String loginItem) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView nameView = (TextView) drawer.getHeaderView(0).findViewById(R.id.name_tv);
            // All three must hold in one pass: the header name, a hash id other than that fixed
            // value, and the login item's title; after 100 misses (about 5 s) it returns false.
            if (name.equals(nameView.getText().toString())
                    && !"d41d8cd98f00b204e9800998ecf8427e".equals(GameController.getInstance().getUserStatus().getUser().getHashId())
                    && loginItem.equals(drawer.getMenu().findItem(R.id.nav_item_login).getTitle().toString())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private void signOut() throws InterruptedException {
        ActivityController<SocialSignInActivity> signOut = tapLoginItem();
        // The login item starts a sign-out when the user is signed in: the intent carries the
        // log-out flag.
        assertTrue(signOut.getIntent().getBooleanExtra("SOCIAL_SIGN_IN_BUNDLE_LOG_OUT_KEY", false));
        leave(signOut);
        assertTrue(waitFor("Guest", "Sign in"));
        assertFalse(GameController.getInstance().getUserStatus().getUser().isLoggedIn());
        // Signing out also clears the current Facebook profile.
        assertNull(Profile.getCurrentProfile());
    }

    private void signInWithFacebook() throws InterruptedException {
        ActivityController<SocialSignInActivity> signIn = tapLoginItem();
        signIn.get().findViewById(R.id.login_connect_fb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        leave(signIn);
        assertTrue(waitFor("Bertha", "Sign out"));
        TextView score = (TextView) drawer.getHeaderView(0).findViewById(R.id.scores_tv);
        // The file's 9876 with a grouping comma; polled on its own for up to 5000 ms.
        assertTrue(OnlineApp.waitFor(() -> "9,876".equals(score.getText().toString()), 5000));
        // The Facebook sign-in lands on the stored player, "b3", rather than a new one.
        assertEquals("b3", GameController.getInstance().getUserStatus().getUser().getHashId());
    }

    @Test
    public void signInWithFacebookAndGooglePlusAndOutTheDrawerFollows() throws Exception {
        signInWithFacebook();
        User user = GameController.getInstance().getUserStatus().getUser();
        assertEquals("1000000001", user.getFacebookId());
        // After sign-in the fragment container holds MainFragment.
        assertTrue(app.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        signOut();

        ActivityController<SocialSignInActivity> signIn = tapLoginItem();
        signIn.get().findViewById(R.id.login_connect_gplus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        leave(signIn);
        // The Google+ sign-in shows the name "Test" rather than the stored player's.
        assertTrue(waitFor("Test", "Sign out"));
        assertEquals("1000000001", GameController.getInstance().getUserStatus().getUser().getGooglePlusId());
        signOut();

        // the Facebook account brings Bertha back, not the guest who signs in
        signInWithFacebook();
    }

    @Test
    public void aFailedOrCancelledSignInLeavesThePlayerSignedOut() throws Exception {
        // Makes the next Google API connect fail with this result, so the Google+ button leads to
        // the error dialog.
        GoogleApiClient.failNextConnect(new ConnectionResult(8, null));
        ActivityController<SocialSignInActivity> signIn = tapLoginItem();
        signIn.get().findViewById(R.id.login_connect_gplus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the error keeps the sign-in screen open.
        assertFalse(signIn.get().isFinishing());
        // the player gives up: Back closes the sign-in screen
        signIn.get().onBackPressed();
        leave(signIn);
        // After giving up, the drawer is back where it started: the stored name and "Sign in".
        assertTrue(waitFor("Bertha", "Sign in"));
        assertFalse(GameController.getInstance().getUserStatus().getUser().isLoggedIn());
    }
}
