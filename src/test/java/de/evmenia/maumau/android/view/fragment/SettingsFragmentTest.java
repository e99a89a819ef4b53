/*
 * Tests the settings screen opened from the drawer of a full MainActivity_ connected to local
 * servers. The servers keep their players in a JSON file inside a temporary folder. start()
 * launches the activity, broadcasts a connectivity change and waits until the drawer shows Guest
 * and the user has a hash id other than a fixed literal. openSettings and saveAlias bring the
 * fragment up and type a name. The tests then press Ok and poll the drawer, the stored user, the
 * sound pool or the player file. Polling pairs main-looper idling with short sleeps, since server
 * replies come in on other threads.
 */
package de.evmenia.maumau.android.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.cardgame.standin.StandInServer;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MainActivity_;
import de.qualavan.lib.mobile.GameData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/** The drawer's settings item, from the app's start, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity_> app;
    private MainActivity_ activity;
    private NavigationView drawer;

    @Before
    public void start() throws Exception {
        // The property and file path given here are where aTooShortAliasIsRefusedAndNotSent later
        // reads the stored players back.
        OnlineApp.startServers("cardgame.standin.players", new File(folder.getRoot(), "players.json").getPath());
        app = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = app.get();
        // Lets the app's connectivity receiver learn the network is up, as Android would tell it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        drawer = (NavigationView) activity.findViewById(R.id.nvView);
        // registered: the server's answer has reached the stored user
        assertTrue(waitForDrawer("Guest"));
    }

    @After
    public void stop() throws Exception {
        app.pause().stop().destroy();
        // Stops the servers with the same property name used in start(), here with null as the
        // value.
        OnlineApp.stopServers("cardgame.standin.players", null);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds, and returns false on timeout so
     * each caller asserts the result. Example: the drawer shows Guest at once, but success waits
     * until the user's hash id also differs from the fixed literal.
     */
    private boolean waitForDrawer(String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView nameView = (TextView) drawer.getHeaderView(0).findViewById(R.id.name_tv);
            if (name.equals(nameView.getText().toString())
                    && !"d41d8cd98f00b204e9800998ecf8427e".equals(GameController.getInstance().getUserStatus().getUser().getHashId())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private SettingsFragment openSettings() throws InterruptedException {
        // Selects the nav_fifth item as a drawer tap would; the fragment change comes later, hence
        // the polling loop.
        drawer.getMenu().performIdentifierAction(R.id.nav_fifth, 0);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // isVisible keeps a fragment that is added but not yet shown from being returned.
            if (shown instanceof SettingsFragment && shown.isVisible()) {
                return (SettingsFragment) shown;
            }
            Thread.sleep(50);
        }
        // Throws instead of returning false, since no caller can go on without the fragment.
        throw new AssertionError("settings not shown");
    }

    private SettingsFragment saveAlias(String name) throws InterruptedException {
        SettingsFragment settings = openSettings();
        EditText alias = (EditText) settings.getView().findViewById(R.id.PlayerName_Edit);
        // The field must come prefilled with the current alias; setText below saves nothing until
        // Ok is clicked.
        assertEquals("Guest", alias.getText().toString());
        alias.setText(name);
        return settings;
    }

    @Test
    public void aChangedAliasAndAvatarReachTheServerAndShowInTheDrawer() throws Exception {
        SettingsFragment settings = saveAlias("Bea");
        // a fresh player has no level and no score yet
        assertEquals("Lvl. -", ((TextView) settings.getView().findViewById(R.id.Profile_Level_DISPLAY)).getText().toString());
        assertEquals("-", ((TextView) settings.getView().findViewById(R.id.Profile_Score)).getText().toString());
        // a fresh player has no avatar stored yet: taps pick the king, then the princess
        settings.getView().findViewById(R.id.Profile_Avatar).performClick();
        settings.getView().findViewById(R.id.Profile_Avatar).performClick();
        settings.getView().findViewById(R.id.Profile_Ok).performClick();

        // Polls until the new name and a server-given hash id are both in place, so the status
        // read next is the updated one.
        assertTrue(waitForDrawer("Bea"));
        UserStatus status = GameController.getInstance().getUserStatus();
        assertEquals(Avatar.PRINCESS, status.getUserPrefs().getAvatar());
        // the server counted the change of name
        assertTrue(status.isAliasSelected());
        // event 12's sound
        SoundPool sounds = ReflectionHelpers.getField(GameHelper.getSoundManager(), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.select));
    }

    @Test
    public void aTooShortAliasIsRefusedAndNotSent() throws Exception {
        SettingsFragment settings = saveAlias("Be");
        settings.getView().findViewById(R.id.Profile_Ok).performClick();
        // Only the exact toast text is matched; the unchanged Guest in the drawer shows nothing
        // reached the server.
        assertEquals("your name must have at least 3 letters!", ShadowToast.getTextOfLatestToast());
        assertEquals("Guest", ((TextView) drawer.getHeaderView(0).findViewById(R.id.name_tv)).getText().toString());
        ((EditText) settings.getView().findViewById(R.id.PlayerName_Edit)).setText("Bea");
        settings.getView().findViewById(R.id.Profile_Ok).performClick();
        assertTrue(waitForDrawer("Bea"));
        // the server counted one change of name, from Guest to Bea
        String players = new String(Files.readAllBytes(new File(folder.getRoot(), "players.json").toPath()), StandardCharsets.UTF_8);
        // The whole file is the failure message, so a failing run prints the stored players.
        assertTrue(players, players.contains("\"playerNameChanged\":1,"));
    }

    @Test
    public void theNextRegistrationAfterAChangeKeepsThePlayer() throws Exception {
        saveAlias("Bea").getView().findViewById(R.id.Profile_Ok).performClick();
        assertTrue(waitForDrawer("Bea"));
        String player = GameController.getInstance().getUserStatus().getUser().getHashId();
        // Counted down by the first onGameData after the listener is added, which the reconnect
        // loop below waits for.
        final CountDownLatch registered = new CountDownLatch(1);
        GameController.getInstance().getStateManager().addListener(new GameDataListener() {
            public void onGameData(GameData data) {
                registered.countDown();
            }
            public void onGameDataUpdated(GameData data) {
            }
            public void onRoundChanged(Integer round) {
            }
            public void processOpened(org.jwebsocket.api.WebSocketClientEvent c) {
            }
            public void processClosed(org.jwebsocket.api.WebSocketClientEvent c) {
            }
            public void processPacket(org.jwebsocket.api.WebSocketClientEvent c, org.jwebsocket.api.WebSocketPacket packet) {
            }
            public void processToken(org.jwebsocket.api.WebSocketClientEvent c, org.jwebsocket.token.Token token) {
            }
        });
        // the server goes away and comes back on the same ports with its stored players: the app reconnects
        StandInServer.stopServer();
        StandInServer.startServer();
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so the app's
        // reconnect work can run.
        for (int i = 0; i < 200 && registered.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, registered.getCount());
        // The same hash id and alias after reconnecting show the server kept the renamed player
        // and did not register a new one.
        assertEquals(player, GameController.getInstance().getUserStatus().getUser().getHashId());
        assertEquals("Bea", GameController.getInstance().getUserStatus().getUser().getAlias());
    }
}
