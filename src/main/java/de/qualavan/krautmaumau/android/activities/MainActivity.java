/*
 * Runs as the app's main screen: on creation it converts older stored player data into the current
 * preference layout, wires up the navigation drawer, back-press handling and network monitoring,
 * and keeps a single static reference to itself. A connected network state leads to
 * configureNetwork, which connects the shared GameBroker with the current UserStatus and registers
 * this activity for game data. Incoming game data is mapped into that UserStatus and passed on as
 * a player-data event through GameController. The broker listener is added in onResume and removed
 * in onPause, and the broker is disconnected in onDestroy.
 */
package de.qualavan.krautmaumau.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.evmenia.maumau.android.activity.BaseActivity;
import de.evmenia.maumau.android.controller.BackPressHandler;
import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.controller.NavigationDrawerController;
import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.network.NetworkState;
import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.android.technical.AppPreferences;
import de.evmenia.maumau.android.technical.NetworkManager;
import de.evmenia.maumau.android.technical.NetworkStateListener;
import de.evmenia.maumau.android.technical.connection.GameBroker;
import de.evmenia.maumau.android.technical.rest.RestClient;
import de.evmenia.maumau.android.view.dialog.DialogFactory;
import de.evmenia.maumau.android.view.dialog.PendingDialog;
import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.user.User;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.fragments.FragmentCallback;
import de.qualavan.krautmaumau.android.fragments.HomeFragment;
import de.qualavan.krautmaumau.android.fragments.HomeFragmentGenerated;
import de.qualavan.lib.mobile.GameData;

/**
 * Main activity of the game app. It migrates older stored preferences, follows the network state of the device and
 * shows the {@link HomeFragment}.
 */
public class MainActivity extends BaseActivity implements NetworkStateListener, GameDataListener, FragmentCallback {

    public static final String TAG = MainActivity.class.getSimpleName();

    /** singleton */
    private static MainActivity instance;
    /** view of the UI */
    private View adView;
    /** manages back button press */
    private BackPressHandler statusController;
    /** movement between activities / views */
    private NavigationDrawerController drawerController;
    /** provides information about network connection */
    private NetworkManager networkManager;

    /**
     * Built on the first showDialog call and kept, so later calls show the same fragment instance.
     */
    private HomeFragment dialogFragment;

    /**
     * Migration of the stored avatar id to the avatar of the user preferences. Needed for APP 3.5
     * 
     * @param context
     *            handle to application context
     */
    private void migrateTo35(final Context context) {
        // Both migrations keep their done-flags in this same private preferences file.
        SharedPreferences pref = context.getSharedPreferences("de.qualavan.krautmaumau.android",
                Context.MODE_PRIVATE);
        // One-time guard: the flag is set after the attempt even when the conversion threw, so a
        // failed migration is not retried on the next start.
        boolean doNext = !pref.getBoolean(AppPreferences.KEY_MIGRATION_3_4_TO_3_5, false);
        if (doNext) {
            try {
                UserPrefs prefs = AppPreferences.loadPrefs(context);
                // Resolves the stored numeric avatar id to an Avatar and saves it back into the
                // same UserPrefs.
                prefs.setAvatar(Avatar.valueById(prefs.getAvatarId()));
                AppPreferences.savePrefs(context, prefs);
            } catch (Exception e) {
                // Nothing to do
            }
            // apply() writes the flag in the background, so the call does not block onCreate.
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(AppPreferences.KEY_MIGRATION_3_4_TO_3_5, true);
            edit.apply();
            AppLog.debug(TAG, "migration 3.4 to 3.5 finished");
        }
    }

    /**
     * Migration of data from {@link GameHelper} preferences to new data structure. Needed for APP 3.4
     * 
     * @param context
     *            handle to application context
     */
    private void migrateTo34(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("de.qualavan.krautmaumau.android",
                Context.MODE_PRIVATE);
        boolean doNext = !pref.getBoolean(AppPreferences.KEY_MIGRATION_3_3_TO_3_4, false);
        if (doNext) {
            try {
                // The old player data comes from a different preferences file than the one that
                // holds the migration flags.
                KMMGameData oldPrefs = GameHelper.loadGameData(
                        context.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE),
                        context);
                // The old player id becomes the user's hash id and the old player name becomes the
                // alias; statistics and avatar id go into a separate UserPrefs.
                User user = new User();
                user.setHashId(oldPrefs.getPlayerId());
                user.setAlias(oldPrefs.getPlayerName());
                UserPrefs userPrefs = new UserPrefs();
                userPrefs.setAvatarId(oldPrefs.getAvatarId());
                userPrefs.setWonGames(oldPrefs.getWon());
                userPrefs.setLostGames(oldPrefs.getLost());
                userPrefs.setRank(oldPrefs.getRank());
                userPrefs.setScore(oldPrefs.getScore());
                userPrefs.setLevel(oldPrefs.getLevel());
                AppPreferences.saveUser(context, user);
                AppPreferences.savePrefs(context, userPrefs);
            } catch (Exception e) {
                // Nothing to do
            }
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(AppPreferences.KEY_MIGRATION_3_3_TO_3_4, true);
            edit.apply();
            AppLog.debug(TAG, "migration 3.3 to 3.4 finished");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_main_v2);

        // migrateTo34 runs first, so the avatar id it saves is already in the stored prefs when
        // migrateTo35 turns ids into avatars.
        migrateTo34(this);
        migrateTo35(this);

        // GameController must be initialized before anything here asks it for the user status or
        // state manager.
        GameController.getInstance().initialize(this);

        // Each new activity overwrites the static reference, and it is not cleared on destroy;
        // getInstance returns null only before the first onCreate.
        MainActivity.instance = this;

        networkManager = new NetworkManager();
        networkManager.register(this);

        GameHelper.setSoundOn(this, null);

        // The drawer controller has to exist before setSupportActionBar, which takes its toolbar,
        // and before onPostCreate, onConfigurationChanged and onOptionsItemSelected use it.
        DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerController = new NavigationDrawerController(layout);

        setSupportActionBar(drawerController.getToolbar());
        statusController = new BackPressHandler();

        restClient = new RestClient();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        AppLog.debug(TAG, "onCreateOptionsMenu()");
        GameHelper.setSoundOn(this, null);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        AppLog.debug(TAG, "onDestroy()");
        // The network listener is dropped before teardown; the game broker is disconnected only
        // after super.onDestroy has run.
        networkManager.unregister(this);
        super.onDestroy();
        GameBroker manager = GameController.getInstance().getStateManager();
        manager.disconnect();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The drawer gets first chance to handle the item, such as the drawer toggle; unhandled
        // items fall through to the default handling.
        if (drawerController.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        AppLog.debug(TAG, "onPause()");
        try {
            // Mirrors the addListener call in onResume; a RuntimeException is only logged so the
            // pause still completes.
            GameController.getInstance().getStateManager().removeListener(this);
        } catch (RuntimeException ex) {
            AppLog.error(TAG, "onPause()", ex);
        }

        super.onPause();

    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerController.syncDrawerState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppLog.debug(TAG, "onResume()");
        // The listener is set again on every resume, so network changes reach this instance after
        // it returns to the foreground.
        networkManager.setListener(this);

        try {
            GameController.getInstance().getStateManager().addListener(this);
        } catch (RuntimeException rE) {
            AppLog.error(TAG, "onResume()", rE);
        }

        // Requests the user's preferences for the current status, then refreshes the drawer's
        // entries and profile.
        restClient.getUserPreferences(this, GameController.getInstance().getUserStatus());
        refreshDrawer();
        super.onResume();
        // The dialog is shown only when the shared library preferences mark it as pending.
        PendingDialog pendingDialog = DialogFactory.getInstance().create();
        if (pendingDialog.isPending(getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
                Context.MODE_PRIVATE))) {
            pendingDialog.show(getSupportFragmentManager(), true);
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug(TAG, "onStop()");
        super.onStop();
    }

    /**
     * Singleton instance.
     * 
     * @return instance
     */
    public static MainActivity getInstance() {
        return MainActivity.instance;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Resources getResources2() {
        return getResources();
    }

    @Override
    public FragmentManager getSupportFragmentManager2() {
        return getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        statusController.onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerController.applyConfiguration(newConfig);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.qualavan.krautmaumau.android.fragments.FragmentCallback#getAdView()
     */
    @Override
    public View getAdView() {
        // TODO unlink here not the best idea ...check for multiple entrys
        if (adView != null) {
            // Detaches the ad view from its current parent so the caller can add it to a new
            // container; returns null if setAdView was never called.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
        }
        return adView;

    }

    /**
     * Shows the home fragment, creating it on first use.
     */
    public void showDialog() {
        if (dialogFragment == null) {
            dialogFragment = HomeFragmentGenerated.builder().build();
        }
        dialogFragment.show(getSupportFragmentManager(), true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.qualavan.krautmaumau.android.fragments.FragmentCallback#setAdView(android.view.View)
     */
    @Override
    public void setAdView(final View aView) {
        adView = aView;
    }

    /**
     * Returns a two-element array of colors parsed from fixed hex strings, in the listed order.
     */
    public static int[] getGoldColors() {
        int hex1 = Color.parseColor("#dcbb32");
        int hex2 = Color.parseColor("#9a7e05");
        return new int[] { hex1, hex2 };
    }

    public static int[] getRedColors() {
        int hex1 = Color.parseColor("#b03831");
        int hex2 = Color.WHITE;
        return new int[] { hex1, hex2 };
    }

    /**
     * Returns four colors in fixed order; the second and fourth entries are the same value.
     */
    public static int[] getGreyColors() {
        int hex1 = Color.parseColor("#fefefe");
        int hex2 = Color.parseColor("#c2c2c2");
        int hex3 = Color.parseColor("#e7e3e3");
        int hex4 = Color.parseColor("#c2c2c2");
        return new int[] { hex1, hex2, hex3, hex4 };
    }

    @Override
    public void setAdsEnabled(final boolean enabled) {
        // nothing to do here
    }

    @Override
    public void onNetworkStateChanged(NetworkState state) {
        // Only a non-null, connected state reconnects; each such change calls configureNetwork
        // again, while a null state is logged as "null".
        if (state != null && state.isConnected()) {
            configureNetwork();
        }
        AppLog.debug(TAG, "onNetworkChange() network: " + (state != null ? state.toString() : "null"));

    }

    /**
     * Connects the game broker with the current user status and listens to it.
     */
    public void configureNetwork() {
        // Connect and addListener both act on the single broker held by GameController, using its
        // current user status.
        UserStatus status = GameController.getInstance().getUserStatus();

        GameBroker stateManager = GameController.getInstance().getStateManager();
        stateManager.connect(status);
        stateManager.addListener(this);

    }

    @Override
    public void onGameData(GameData data) {
        // TODO add basic Data to player preferences and save locally (async)
        UserStatus status = GameController.getInstance().getUserStatus();

        // The cast requires the broker to deliver KMMGameData; any other GameData subtype throws
        // ClassCastException here.
        UserStatusMapper.applyBasicGameData((KMMGameData) data, status);
        AppLog.debug(TAG, "registration() player: " + status.toString());
        // onGameData applies only basic data and onGameDataUpdated applies full data, but both
        // send the same player-data event with the shared status object.
        GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_PLAYER_DATA_RECEIVED, status);
    }

    @Override
    public void onGameDataUpdated(GameData data) {
        UserStatus status = GameController.getInstance().getUserStatus();
        UserStatusMapper.applyFullGameData((KMMGameData) data, status);
        AppLog.debug(TAG, "profileReceived() player: " + status.toString());
        GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_PLAYER_DATA_RECEIVED, status);
    }

    @Override
    public void processToken(org.jwebsocket.api.WebSocketClientEvent room, org.jwebsocket.token.Token message) {
    }

    @Override
    public void processPacket(org.jwebsocket.api.WebSocketClientEvent room, org.jwebsocket.api.WebSocketPacket player) {
    }

    @Override
    public void processOpened(org.jwebsocket.api.WebSocketClientEvent room) {
    }

    @Override
    public void processClosed(org.jwebsocket.api.WebSocketClientEvent room) {
    }

    @Override
    public void onRoundChanged(Integer roundId) {
    }

    /**
     * Guards against calls made before onCreate has created the drawer controller.
     */
    public void refreshDrawer() {
        if (drawerController != null) {
            drawerController.refresh();
            drawerController.updateProfile();
        }
    }
}
