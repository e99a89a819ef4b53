/*
 * Runs the main activity against local servers whose player list comes from a temporary JSON file
 * written before each test, then checks what the app takes from those servers. The setup stores
 * this device's user under the hash id bea1 with the name Ann and a violation count of 3, so the
 * server's answers can be told apart from local data and the local lock can be seen to last. The
 * helpers poll the main looper with short sleeps because the answers arrive on other threads. The
 * rankings helpers open the view pager, switch pages and wait for list rows before the tests read
 * avatars, levels, colors and texts.
 */
package de.qualavan.krautmaumau.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.evmenia.maumau.android.technical.AppPreferences;
import de.evmenia.user.User;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.R;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The player's data from the servers: registration when the network comes up, preferences on resume, the rankings
 * and a player's profile. The stand-in knows Bea (this device, played today and ten days ago) and Carl (thirty
 * games a month ago).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineProfileTest {
    /**
     * Kept as a field because the profile test formats the same date to check the last played day.
     */
    private static final String MONTH_AGO = LocalDate.now().minusDays(30).toString();

    private File players;
    private ActivityController<MainActivity_> app;
    private MainActivity activity;
    private View header;

    @Before
    public void start() throws Exception {
        // Bea's latest game falls on today and two more lie ten days back; Carl's thirty wins lie
        // a month back, so only the all-time page lists him.
        String today = LocalDate.now().toString(), tenDaysAgo = LocalDate.now().minusDays(10).toString();
        players = File.createTempFile("players", ".json");
        // Bea: id 1, avatar 3, score 120, one win and two losses, no level; Carl: id 2, avatar 2,
        // level 1, score 300 and thirty won games of ten points each.
        Files.write(players.toPath(), ("[{id:1,hashId:'bea1',name:'Bea',avatarId:3,score:120,won:1,lost:2,games:["
                + "{date:'" + tenDaysAgo + "'},{date:'" + tenDaysAgo + "'},{date:'" + today + "',score:120,won:true}]},"
                + "{id:2,hashId:'carl2',name:'Carl',avatarId:2,level:1,score:300,won:30,games:["
                + String.join(",", Collections.nCopies(30, "{date:'" + MONTH_AGO + "',score:10,won:true}"))
                + "]}]").getBytes("UTF-8"));
        // The servers read their players from this file.
        OnlineApp.startServers("cardgame.standin.players", players.getPath());
        // this device knows Bea under her old name and is locked for online games
        Context context = RuntimeEnvironment.getApplication();
        // The migration flags keep the start from touching the stored user; a count of three
        // violations locks online play on this device.
        context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE).edit()
                .putBoolean(AppPreferences.KEY_MIGRATION_3_3_TO_3_4, true)
                .putBoolean(AppPreferences.KEY_MIGRATION_3_4_TO_3_5, true)
                .putInt(AppPreferences.KEY_VIOLATION_COUNT, 3).commit();
        User user = new User();
        user.setHashId("bea1");
        user.setAlias("Ann");
        AppPreferences.saveUser(context, user);
        app = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = app.get();
        header = ((NavigationView) activity.findViewById(R.id.nvView)).getHeaderView(0);
    }

    @After
    public void stop() throws Exception {
        app.pause().stop().destroy(); // disconnects from the game server
        // The null fills the value slot of the name and value pair, so the loop that steps by two
        // clears the players property.
        OnlineApp.stopServers("cardgame.standin.players", null);
        players.delete();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the view's text is the expected one (answers come from other threads). */
    private boolean waitForText(View parent, int id, String expected) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds.
        for (int i = 0; i < 100 && !expected.equals(text(parent, id)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a timeout returns false instead of throwing.
        return expected.equals(text(parent, id));
    }

    @Test
    public void networkUpRegistersThePlayerAndTheDrawerShowsTheServersData() throws Exception {
        // Before the network comes up, the drawer still shows the locally stored name.
        assertEquals("Ann", text(header, R.id.name_tv));

        // The connectivity broadcast makes the app register with its stored hash id; the server
        // answers with Bea's record, which replaces the name and adds the id 1.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertTrue(waitForText(header, R.id.name_tv, "Bea"));
        assertEquals("120", text(header, R.id.scores_tv));
        // Bea's record has no level, so the drawer shows 0.
        assertEquals("0", text(header, R.id.level_tv));
        User stored = AppPreferences.loadUser(activity);
        assertEquals(Integer.valueOf(1), stored.getId());
        assertEquals("bea1", stored.getHashId());
        assertEquals("Bea", stored.getAlias());
    }

    @Test
    public void resumeStoresTheServersPreferencesButKeepsTheLocalOnlineLock() throws Exception {
        // No broadcast is sent here: the start alone brings Bea's loss count of 2 into the drawer.
        assertTrue(waitForText(header, R.id.lost_tv, "2"));
        assertEquals("1", text(header, R.id.won_tv));
        // Carl's higher score puts Bea second.
        assertEquals("2", text(header, R.id.rank_tv));
        assertEquals("120", text(header, R.id.scores_tv));
        // At level 0 the next level comes at 10 wins, so Bea's single win fills a tenth of the
        // bar.
        assertEquals(10, ((ProgressBar) header.findViewById(R.id.level_pb)).getProgress());
        assertEquals(Integer.valueOf(2), AppPreferences.loadPrefs(activity).getLostGames());
        // The server's preferences are stored, but the violation count stays at the local 3.
        assertEquals(Integer.valueOf(3), AppPreferences.loadPrefs(activity).getPolicyViolationCount());
    }

    /** Opens the rankings from the home menu. */
    private void openRankings() throws InterruptedException {
        activity.findViewById(R.id.Button_GameMenu_Highscore).performClick();
        // Polls for about five seconds until the rankings' view pager is in the layout; it returns
        // without an error if the pager never appears.
        for (int i = 0; i < 100 && activity.findViewById(R.id.viewpager) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Shows page 0 (today), 1 (this week) or 2 (all time) and waits for its rows. */
    private ListView page(int page) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        // The tag under which a fragment pager adapter registers a page's fragment, built from the
        // pager's id and the page index.
        String tag = "android:switcher:" + R.id.viewpager + ":" + page;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // The page fragment's view is the list itself, and it counts as ready once it has laid
            // out a row.
            if (shown != null && shown.getView() != null && ((ListView) shown.getView()).getChildCount() > 0) {
                return (ListView) shown.getView();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no rows on page " + page);
    }

    private static int background(View row) {
        // The row's Entries view has a plain color background, which marks the own row or another
        // player's.
        return ((ColorDrawable) row.findViewById(R.id.Entries).getBackground()).getColor();
    }

    private static int imageOf(View row, int id) {
        // The resource the image was created from, as Robolectric's drawable shadow records it.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rankingsListTodayThisWeekAndAllTimeWithTheOwnRowMarked() throws Exception {
        openRankings();
        ListView today = page(0);
        // Only Bea played today.
        assertEquals(1, today.getCount());
        View bea = today.getChildAt(0);
        assertEquals("1.", text(bea, R.id.Entry_Rank));
        // Names in the rows carry a trailing space.
        assertEquals("Bea ", text(bea, R.id.Entry_PlayerName));
        assertEquals("120", text(bea, R.id.Entry_Score));
        // Avatar number 3 maps to the queen image, and level 0 maps to the level-zero image.
        assertEquals(R.drawable.avatarqueen2, imageOf(bea, R.id.Entry_Avatar));
        assertEquals(R.drawable.levelzero, imageOf(bea, R.id.Entry_Level));
        // This red marks the row of this device's player.
        assertEquals(Color.parseColor("#b03831"), background(bea));

        ListView week = page(1);
        // Carl's games are a month old, so the week page also lists only Bea.
        assertEquals(1, week.getCount());
        assertEquals("Bea ", text(week.getChildAt(0), R.id.Entry_PlayerName));

        ListView allTime = page(2);
        assertEquals(2, allTime.getCount());
        // Carl leads the all-time list with 300 points against Bea's 120.
        View carl = allTime.getChildAt(0);
        assertEquals("Carl ", text(carl, R.id.Entry_PlayerName));
        assertEquals("300", text(carl, R.id.Entry_Score));
        assertEquals(R.drawable.avatarprincess2, imageOf(carl, R.id.Entry_Avatar));
        assertEquals(R.drawable.levelone2, imageOf(carl, R.id.Entry_Level));
        // Another player's row gets this pale background.
        assertEquals(Color.parseColor("#cdce99"), background(carl));
        assertEquals("2.", text(allTime.getChildAt(1), R.id.Entry_Rank));
        assertEquals(Color.parseColor("#b03831"), background(allTime.getChildAt(1)));
    }

    @Test
    public void tappingARowShowsThatPlayersProfileAndATapClosesIt() throws Exception {
        openRankings();
        // Tapping Carl's row opens his profile as a dialog.
        page(2).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tag ends in Carl's id, 2.
        DialogFragment profile = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProfileDialog2");
        View view = profile.getView();
        // The profile pads the name with a space on each side and labels score, rank and level.
        assertEquals(" Carl ", text(view, R.id.user_name));
        assertEquals("Score : 300", text(view, R.id.user_score));
        assertEquals("Rank : 1", text(view, R.id.user_rank));
        assertEquals("Level : 1", text(view, R.id.user_level));
        // Carl's record has 30 wins and no losses.
        assertEquals("30", text(view, R.id.user_won));
        assertEquals("0", text(view, R.id.user_lost));
        // The last played day is the date of Carl's games, in the US short date style.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(java.sql.Date.valueOf(MONTH_AGO)),
                text(view, R.id.user_lasttimeplayed));
        assertEquals(R.drawable.avatarprincess2, imageOf(view, R.id.user_avatar));
        // level 1 is reached with 10 wins, level 2 with 50: 30 wins are half way
        assertEquals(50, ((ProgressBar) view.findViewById(R.id.user_levelprogress)).getProgress());

        // A tap on the dialog's view dismisses it, so the tag no longer finds a fragment.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ProfileDialog2"));
    }

    @Test
    public void aShownProfileComesBackWithItsPlayerWhenTheActivityIsRecreated() throws Exception {
        openRankings();
        page(2).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating destroys the activity and builds it again from its saved state; the dialog
        // must come back under the same tag with Carl's data.
        app.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment profile = (DialogFragment) app.get().getSupportFragmentManager().findFragmentByTag("ProfileDialog2");
        assertEquals(" Carl ", text(profile.getView(), R.id.user_name));
    }

    @Test
    public void playerParsersAnswerNullWithoutAName() {
        // A registration reply with an id and a score but no player name.
        org.jwebsocket.token.Token reply = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.plugins.RegistrationManager", "response");
        reply.setString("playerId", "bea1");
        reply.setInteger("scores", 120);
        // Without a name, both parsers give null instead of a partial object.
        assertNull(GameMessageCodec.parseScoreData(reply));
        assertNull(GameMessageCodec.parsePlayer(reply));
    }
}
