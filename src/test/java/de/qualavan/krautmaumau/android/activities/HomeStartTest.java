/*
 * Drives the main activity through Robolectric with the local game servers running, and checks
 * what a fresh start shows: the home menu buttons, the drawer header filled from stored player
 * data, the drawer's sound and page items, the Back exit hint and the ad banner. Each test first
 * shapes the app's shared preferences, then calls start, which builds the activity and idles the
 * main looper so that posted work has run before the asserts. The migration tests put data in the
 * old preference file or leave a migration flag unset, and the start turns that data into the
 * current user and preferences.
 */
package de.qualavan.krautmaumau.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import de.evmenia.maumau.android.technical.AppPreferences;
import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.user.User;
import de.qualavan.krautmaumau.android.OnlineApp;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app does from its start: the home menu, the drawer, Back, the ad and the migration of old data. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /**
     * Preference file of older app versions: the migration reads the old player from it, and the
     * sound item still writes its switch there under spsoundonoff.
     */
    private static final String OLD_PREFS = "de.qualavan.android.libs.sharedpreferences";

    private Context context;
    private MainActivity activity;

    @Before
    public void servers() throws Exception {
        // With no settings given, the servers listen on free ports of this machine.
        OnlineApp.startServers();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() throws Exception {
        // Closes the app's connection before the servers go down; stopServers then clears the port
        // properties so the next test gets its own ports.
        de.evmenia.maumau.android.controller.GameController.getInstance().getStateManager().disconnect();
        OnlineApp.stopServers();
    }

    private MainActivity start() {
        // setup runs create, start and resume in that order.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The idle then runs what those steps posted to the main looper, such as filling the
        // drawer header.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A player of this version, stored with the migrations done. */
    private void storePlayer() {
        // With both migration flags set, the start treats the stored data as current and does not
        // overwrite it from the old preference file.
        context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE).edit()
                .putBoolean(AppPreferences.KEY_MIGRATION_3_3_TO_3_4, true)
                .putBoolean(AppPreferences.KEY_MIGRATION_3_4_TO_3_5, true).commit();
        User user = new User();
        user.setAlias("Anna");
        AppPreferences.saveUser(context, user);
        UserPrefs prefs = new UserPrefs();
        prefs.setScore(1234);
        prefs.setRank(5);
        prefs.setLevel(2);
        prefs.setWonGames(70);
        prefs.setLostGames(7);
        prefs.setAvatar(Avatar.KING);
        AppPreferences.savePrefs(context, prefs);
    }

    private String header(int id) {
        // The drawer's header is its first header view, which holds the player's name, score,
        // rank, level and game counts.
        View header = ((NavigationView) activity.findViewById(R.id.nvView)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    private MenuItem tapDrawerItem(int id) {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.nvView);
        // Performing the item's action calls the drawer's selection handling as a tap would; the
        // item is returned so its changed title and icon can be checked.
        drawer.getMenu().performIdentifierAction(id, 0);
        return drawer.getMenu().findItem(id);
    }

    @Test
    public void startShowsTheHomeMenuAndTheStoredPlayerInTheDrawer() {
        storePlayer();
        start();

        // These four buttons make up the home menu.
        for (int button : new int[] { R.id.Button_GameMenu_PLAYONLINE, R.id.Button_GameMenu_Training,
                R.id.Button_GameMenu_RUNNING_GAMES, R.id.Button_GameMenu_Highscore }) {
            assertTrue(activity.findViewById(button).isShown());
        }
        assertEquals("Anna", header(R.id.name_tv));
        // The stored score 1234 is shown with a grouping comma.
        assertEquals("1,234", header(R.id.scores_tv));
        assertEquals("5", header(R.id.rank_tv));
        assertEquals("2", header(R.id.level_tv));
        assertEquals("70", header(R.id.won_tv));
        assertEquals("7", header(R.id.lost_tv));
        // level 2 spans the wins from 50 to 100
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.level_pb)).getProgress());
    }

    @Test
    public void drawerShowsAFullLevelBarAtTheHighestLevel() {
        storePlayer();
        UserPrefs prefs = AppPreferences.loadPrefs(context);
        // Level 10 is the highest, so the bar shows 100 instead of counting toward a next level.
        prefs.setLevel(10);
        prefs.setWonGames(70000);
        AppPreferences.savePrefs(context, prefs);
        start();
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.level_pb)).getProgress());
    }

    @Test
    public void soundItemTurnsTheSoundOffAndOn() {
        start();
        SharedPreferences stored = context.getSharedPreferences(OLD_PREFS, Context.MODE_PRIVATE);

        // Sound starts on, so the first tap turns it off; the title then offers the opposite
        // action, sound on, while the icon shows the current state.
        MenuItem item = tapDrawerItem(R.id.nav_item_sound);
        assertFalse(GameHelper.soundEnabled);
        assertFalse(stored.getBoolean("spsoundonoff", true));
        assertEquals(context.getString(R.string.navigation_sound_on), item.getTitle().toString());
        assertEquals(R.drawable.ic_action_sound_off, shadowOf(item.getIcon()).getCreatedFromResId());

        // A second tap brings back the stored switch, the title and the icon.
        tapDrawerItem(R.id.nav_item_sound);
        assertTrue(GameHelper.soundEnabled);
        assertTrue(stored.getBoolean("spsoundonoff", false));
        assertEquals(context.getString(R.string.navigation_sound_off), item.getTitle().toString());
        assertEquals(R.drawable.ic_action_sound_on, shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void pageItemOpensTheFacebookAppWhenItIsInstalled() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // With this package installed, the page item opens a link with the fb scheme instead of
        // the web page.
        shadowOf(context.getPackageManager()).installPackage(facebook);
        start();

        tapDrawerItem(R.id.nav_sub_third);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("fb", page.getData().getScheme());
    }

    @Test
    public void pageItemOpensTheWebPageWithoutTheFacebookApp() {
        start();

        // Without the package, the item falls back to a view intent for the web host.
        tapDrawerItem(R.id.nav_sub_third);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("www.facebook.com", page.getData().getHost());
    }

    private boolean shows(View view, String text) {
        // Searches the view tree depth first for a shown text view whose text matches exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The loop condition also stops at views that are not groups, since they have no children
        // to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backOnHomeShowsTheExitHintAndItLastsThreeSeconds() throws Exception {
        start();
        String hint = context.getString(R.string.profile_toast_exit);

        // The first press only shows the exit hint.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity.getWindow().getDecorView(), hint));

        // Once the hint's three seconds have passed, the next press counts as a first press again
        // and the activity does not finish; a press within that time would leave, as the main
        // activity test shows.
        Thread.sleep(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeMenuShowsTheLoadedAd() throws Exception {
        start();
        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.AdContainer);
        // the banner reports its ad about 4 s after loading
        for (int i = 0; i < 120 && ads.getChildCount() == 0; i++) {
            // At most 120 rounds of 50 ms, about six seconds of real time, which covers the
            // banner's delay.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The banner is added with the fixed id 99910 that the app gives its ad view.
        assertEquals(99910, ads.getChildAt(0).getId());
    }

    @Test
    public void firstStartMigratesTheOldPlayerAndLaterStartsDoNot() {
        SharedPreferences old = context.getSharedPreferences(OLD_PREFS, Context.MODE_PRIVATE);
        // Old keys of a player who never ran the migration: id, name, score, level, wins and
        // avatar number 2.
        old.edit().putString("de.qualavan.android.libs.spplayerid", "0123456789abcdef0123456789abcdef")
                .putString("de.qualavan.android.libs.spplayername", "Oldie")
                .putInt("de.qualavan.android.libs.spscore", 500).putInt("de.qualavan.android.libs.spplayerlevel", 3)
                .putInt("spgameswon", 120).putInt("avatarid", 2).commit();
        // The start finds no migration flags, copies the old player into the current user and
        // preferences, and the drawer shows the migrated name.
        start();

        User user = AppPreferences.loadUser(context);
        UserPrefs prefs = AppPreferences.loadPrefs(context);
        assertEquals("0123456789abcdef0123456789abcdef", user.getHashId());
        assertEquals("Oldie", user.getAlias());
        assertEquals(Integer.valueOf(500), prefs.getScore());
        assertEquals(Integer.valueOf(3), prefs.getLevel());
        assertEquals(Integer.valueOf(120), prefs.getWonGames());
        // The old avatar number 2 becomes the princess avatar.
        assertEquals(Avatar.PRINCESS, prefs.getAvatar());
        assertEquals("Oldie", header(R.id.name_tv));

        // A change to the old file after the first start must not reach the user, because the
        // second start finds the migration done and keeps Oldie.
        old.edit().putString("de.qualavan.android.libs.spplayername", "Changed").commit();
        activity.finish();
        start();
        assertEquals("Oldie", AppPreferences.loadUser(context).getAlias());
    }

    @Test
    public void startAfterVersion34TurnsTheStoredAvatarIdIntoTheAvatar() {
        // Only the first migration is marked done, so this start runs the second one, which turns
        // the stored avatar number into an avatar.
        context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE).edit()
                .putBoolean(AppPreferences.KEY_MIGRATION_3_3_TO_3_4, true).commit();
        UserPrefs prefs = new UserPrefs();
        prefs.setAvatarId(4);
        AppPreferences.savePrefs(context, prefs);
        start();

        // Avatar number 4 becomes the executioner.
        assertEquals(Avatar.EXECUTIONER, AppPreferences.loadPrefs(context).getAvatar());
    }
}
