/*
 * Runs the game's main menu: onCreate wires the menu buttons to other activities or a sound
 * toggle, records the installed version code and sets up the shared ad manager. Each onResume
 * refreshes the sound icon, may show the level-up and rating dialogs, and then either calls
 * loadGame directly or first runs checkUpdateReminder. The update check is gated by a timestamp in
 * preferences. When a check is due, it compares a server version stored by an earlier background
 * fetch with the installed one, and then shows an update dialog or starts a new fetch. The static
 * loaded flag, cleared in onCreate and set by loadGame, limits the splash screen to one showing
 * per created activity.
 */
package de.qualavan.krautmaumau.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import de.qualavan.android.libs.Globals;
import de.qualavan.android.libs.ads.SaMeAdManager;
import de.qualavan.krautmaumau.android.LocalServiceActivity;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.SoundManager;
import de.qualavan.krautmaumau.android.helper.Dialogs;
import de.qualavan.krautmaumau.android.views.gamemenu.SplashScreen;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * This is one of the startscreens for the game. The screen alows the player to select different options.
 * 
 * @see GameScreen
 */
public class GameMenu extends LocalServiceActivity {

    /** Tag for logging. */
    public static final String TAG = "GameMenu";

    /** Boolean flag which is set to true for a game in SinglePlayerMode. */
    public static final String IS_SINGLEPLAYER = "IsSinglePlayer";

    /** <code>String</code> for the Playername. */
    public static final String PLAYER_NAME = "PlayerName";

    /** String for the advertise hyperlink. */
    public static final String WEB_SEARCH_URI = "http://links.example/TwitterForwardToMarket.html";

    /** Actual version of the appliction on the Android Market. */
    private int actualVersion = 0;

    /** The time when it was checked for a new version. */
    private long lastVersionCheckTime = 0;

    /** The Simple EULA. */
    private AlertDialog mSimpleEULA;

    /** The splash screen. */
    private SplashScreen mSplashScreen;

    /** Dialog shows that the player leveled up. */
    private Dialog mDialogLevelUp;

    /** For triggering the rating dialog. */
    private Dialog mDialogRating;

    /** The imageview for the sound on/off button. */
    private ImageView mSoundOnOff;

    /**
     * Created during activity construction on the main thread, so dialog button messages are
     * handled on the UI thread. msg.obj must be the Dialog that sent the message, and codes other
     * than 1000 and 1001 are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same preferences file that onResume reads for the level-up flag and the rating
            // check.
            SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE);
            // message codes sent by the dialogs' buttons
            switch (msg.what) {
            // Records the rating state with true, dismisses the dialog and then opens the app's
            // store page.
            case 1000:
                // reset criteria:
                Globals.processRating(sp, true);
                ((Dialog) msg.obj).dismiss();
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=de.qualavan.krautmaumau.android"));
                startActivity(goToMarket);

                break;
            // Records the rating state with false and only dismisses the dialog; no store page is
            // opened.
            case 1001:
                // reset criteria:
                Globals.processRating(sp, false);
                ((Dialog) msg.obj).dismiss();
                break;
            }
        }
    };

    /** Show Dialog if versionCodeServer > versionCodeApp. */
    private void checkUpdateReminder() {
        // With no stored time the default 0 makes the first check due, as long as updateTimeout is
        // shorter than the current epoch time.
        lastVersionCheckTime = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).getLong(
                "lastVersionCheckTime", 0);

        // A check is due once now passes last check plus timeout. For example, with a last check
        // at t0 and a timeout T, it is skipped until the clock passes t0 + T.
        if ((lastVersionCheckTime + de.qualavan.krautmaumau.android.Globals.updateTimeout) < System.currentTimeMillis()) {
            // Defaults to the installed version code, so with no stored server version the
            // comparison below is false and no dialog appears.
            actualVersion = getSharedPreferences(getString(R.string.app_name), Activity.MODE_PRIVATE).getInt(
                    "actualVersion", de.qualavan.krautmaumau.android.Globals.versionCode);

            // The new timestamp is saved before the outcome is known, so a failed fetch is not
            // retried until the next timeout has passed.
            lastVersionCheckTime = System.currentTimeMillis();
            getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).edit().putLong("lastVersionCheckTime",
                    lastVersionCheckTime).commit();

            // The stored version comes from an earlier checkUpdate run, so a newly found version
            // only shows on a later due check. For example, installed 12 and stored 13 shows the
            // dialog, while stored 12 does not.
            if (actualVersion > de.qualavan.krautmaumau.android.Globals.versionCode) {
                showUpdateDialog();
            } else {
                // Start updater thread, when the updater thread is not running.
                if (!de.qualavan.krautmaumau.android.Globals.updaterRunning) {
                    // The thread sets updaterRunning to true and this class never resets it, which
                    // keeps start from being called twice on this Thread object.
                    checkUpdate.start();
                }
                // The splash screen opens while the fetch runs in the background; its result is
                // only persisted for later.
                loadGame();
            }
        } else {
            loadGame();
        }
    }

    /** Shows the update dialog. */
    private void showUpdateDialog() {
        // The dialog cannot be cancelled, so the user must choose. Choosing "update" leaves loaded
        // false, so on return onResume runs checkUpdateReminder again, and the time gate then
        // sends it straight to loadGame.
        new AlertDialog.Builder(this).setIcon(R.drawable.avatar).setTitle("Please update!").setMessage(
                "There is an update available for Mau Mau Online with new features! Click \"update\" to"
                        + " get the newest version on the Android Market!").setPositiveButton("update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The inherited collectData flag gates every analytics event in this
                        // class.
                        if (collectData) {
                            Globals.trackAnalyticsEvent("UA-00000000-0", GameMenu.this, "GameMenu", "UpdateReminder",
                                    "update", 1);
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=de.qualavan.krautmaumau.android"));

                        startActivity(intent);
                    }
                }).setNegativeButton("later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (collectData) {
                    Globals.trackAnalyticsEvent("UA-00000000-0", GameMenu.this, "GameMenu", "UpdateReminder", "later",
                            1);
                }
                // Only the "later" path continues into loadGame and the splash screen.
                loadGame();
            }
        }).setCancelable(false).show();
    }

    /**
     * Returns the stored level-up flag, or false when it is absent.
     */
    private boolean isLeveUpDialog(final SharedPreferences sp) {
        boolean show = sp.getBoolean("spplayerleveldialog", false);
        return show;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every creation so the first onResume of this instance shows the splash screen
        // again.
        de.qualavan.krautmaumau.android.Globals.loaded = false;
        // Must come before setContentView; the platform rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // NOSONAR
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gamemenu);

        // Prepare versionCode for later use:
        try {
            // Stored globally for checkUpdateReminder and the update thread. If the lookup fails,
            // the previous global value is kept.
            de.qualavan.krautmaumau.android.Globals.versionCode = getPackageManager().getPackageInfo(
                    "de.qualavan.krautmaumau.android", PackageManager.GET_META_DATA).versionCode;
        } catch (final NameNotFoundException e) {
            // can that happen?
        }

        // add images for buttons:
        final ImageView playonline = (ImageView) findViewById(R.id.Button_GameMenu_PLAYONLINE);
        playonline.setOnClickListener(playonlineOnClickListener);

        final ImageView training = (ImageView) findViewById(R.id.Button_GameMenu_Training);
        training.setOnClickListener(trainingOnClickListener);

        final ImageView highscore = (ImageView) findViewById(R.id.Button_GameMenu_Highscore);
        highscore.setOnClickListener(highscoreOnClickListener);

        final ImageView settings = (ImageView) findViewById(R.id.Button_GameMenu_SETTINGS);
        settings.setOnClickListener(settingsOnClickListener);

        // Kept in a field so onResume can refresh the icon after settings change elsewhere.
        mSoundOnOff = (ImageView) findViewById(R.id.Button_GameMenu_SOUND_ONOF);
        mSoundOnOff.setOnClickListener(soundOnOff);

        final ImageView lobby = (ImageView) findViewById(R.id.Button_GameMenu_RUNNING_GAMES);
        lobby.setOnClickListener(lobbyOnClickListener);

        // connection status symbol start
        mConnectImage = (ImageView) findViewById(R.id.kmm_connectsymbol);
        mOnlineStatusText = (TextView) findViewById(R.id.kmm_onlinestatus);
        // connection status symbol end

        // the loading screen
        mSplashScreen = new SplashScreen(this);

        // Initialize ad manager:
        final SaMeAdManager adManager = Globals.getSameAdManager();
        // The ad manager is a shared global and is reconfigured on every onCreate.
        adManager.setGoogleAnalyticsID("UA-00000000-0");
        adManager.setPublisherMojiva(de.qualavan.krautmaumau.android.Globals.MOJIVA_SITE_ID,
                de.qualavan.krautmaumau.android.Globals.MOJIVA_ZONE_ID);
        adManager.setPublisherAdmob("ADMOB_PUBLISHER_ID");
        adManager.setPublisherSponsorMob(de.qualavan.krautmaumau.android.Globals.SPONSORMOB_ID);
        adManager.setInHouseAdExclusion(Globals.getPackageName(this));

        // Set here so it is already in place when onResume calls isRatingTime.
        Globals.ratingTrigger = 15;
    }

    @Override
    protected void onResume() {
        // init sound state
        de.qualavan.krautmaumau.android.Globals.setSoundOnOff(this, null);
        // Called with null instead of a boolean; the icon is then chosen from the resulting
        // enableSound value.
        if (mSoundOnOff != null) {
            mSoundOnOff
                    .setImageResource(de.qualavan.krautmaumau.android.Globals.enableSound ? R.drawable.ic_speaker
                            : R.drawable.ic_speaker_off);
        }
        SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE);
        if (isLeveUpDialog(sp)) {
            // Built lazily on the first resume that needs it and reused on later resumes.
            if (mDialogLevelUp == null) {
                String msg = getResources().getString(R.string.levelup_dialog_msg);
                String msg2 = getResources().getString(R.string.levelup_dialog_msg2);
                mDialogLevelUp = Dialogs.createMessageLevelUp(this, mHandler, msg, msg2);
            }
            mDialogLevelUp.show();
            // play sound
            SoundManager rm = de.qualavan.krautmaumau.android.Globals.getResourceManager();
            // The sound is looked up by name on every showing.
            rm.playSound(rm.getSoundId("levelupsound"));
        }

        if (Globals.isRatingTime(sp)) {
            if (mDialogRating == null) {
                String msg = getResources().getString(R.string.rating_dialog);
                // The rating dialog passes null as its second message, unlike the level-up dialog.
                mDialogRating = Dialogs.createMessageDialog(this, mHandler, msg, null);
            }
            mDialogRating.show();
        }

        // Once loaded is true, loadGame does nothing, so the update check only runs while the
        // splash screen has not yet been shown for this created activity.
        if (de.qualavan.krautmaumau.android.Globals.loaded) {
            loadGame();
        } else {
            checkUpdateReminder();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Dismissed when leaving the screen; loaded stays true, so a later resume does not show it
        // again.
        if (mSplashScreen != null) {
            mSplashScreen.dismiss();
        }
        Globals.stopAnalyticsTracker();
        super.onPause();
    }

    @Override
    protected void onServiceConnected() {
    }

    /**
     * Checks with a server whether a new version is available.
     */
    private Thread checkUpdate = new Thread() {
        // Runs off the UI thread and shares actualVersion and the preferences with
        // checkUpdateReminder.
        @Override
        public void run() {
            try {
                de.qualavan.krautmaumau.android.Globals.updaterRunning = true;
                // Variable for updateURL
                String url;
                // Debug mode queries a local server instead of the public one.
                if (de.qualavan.krautmaumau.android.Globals.isDebugMode) {
                    url = "http://192.168.1.2:8888/check?name=krautmaumau";
                } else {
                    url = "http://versions.example/check?name=krautmaumau";
                }

                URL updateURL = new URL(url);
                URLConnection conn = updateURL.openConnection();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                // Starts at 50 bytes and grows as each byte read one at a time is appended.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                try {
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                } finally {
                    // Closing in finally releases the stream even if a read fails midway.
                    bis.close();
                }
                // Decoded with the platform default charset.
                String s = new String(baf.toByteArray());

                // The response must be only an integer. Any extra whitespace or text makes valueOf
                // throw, which the catch below absorbs, and nothing is stored.
                int newVersion = Integer.valueOf(s);

                // Only a higher version is written; an equal or lower one leaves the stored value
                // unchanged. For example, installed 12 with a response of 12 stores nothing.
                if (newVersion > de.qualavan.krautmaumau.android.Globals.versionCode) {
                    actualVersion = newVersion;
                    getSharedPreferences(getString(R.string.app_name), Activity.MODE_PRIVATE).edit().putInt(
                            "actualVersion", actualVersion).commit();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the splash screen if the game is not loaded yet. The loaded status is stored in the globals class.
     */
    private void loadGame() {
        // Setting the flag before showing makes repeated calls from onResume or the update dialog
        // show the splash screen at most once.
        if (!de.qualavan.krautmaumau.android.Globals.loaded) {
            de.qualavan.krautmaumau.android.Globals.loaded = true;
            mSplashScreen.show();
        }
    }

    /** Playsonline button listener. Starts the <code>GameScreenMultiplayer</code>. */
    private OnClickListener playonlineOnClickListener = new OnClickListener() {

        public void onClick(View v) {
            final Intent intent = new Intent(GameMenu.this, GameScreenMultiplayer.class);
            startActivity(intent);

            if (collectData) {
                Globals.trackAnalyticsEvent("UA-00000000-0", GameMenu.this, "GameMenu", "Click", "playonline", 1);
            }
        }
    };

    /** Training button <code>OnClickListener</code>. Starts the <code>GameScreen</code> in SinglePlayerMode. */
    private OnClickListener trainingOnClickListener = new OnClickListener() {

        public void onClick(View v) {
            // Committed before startActivity so the flag is stored before GameScreen starts.
            SharedPreferences sp = getSharedPreferences(getString(R.string.app_name), Activity.MODE_PRIVATE);
            // Setting singleplayer flag
            sp.edit().putBoolean(IS_SINGLEPLAYER, true).commit();

            final Intent intent = new Intent(GameMenu.this, GameScreen.class);
            startActivity(intent);

            // track training button:
            if (collectData) {
                Globals.trackAnalyticsEvent("UA-00000000-0", GameMenu.this, "GameMenu", "Click", "training", 1);
            }
        }
    };

    /** Highscore button <code>OnClickListener</code>. Starts the <code>Highscore</code> activity. */
    private OnClickListener highscoreOnClickListener = new OnClickListener() {

        public void onClick(View v) {
            final Intent intent = new Intent(GameMenu.this, Highscore.class);
            startActivity(intent);

            // track highscore button:
            if (collectData) {
                Globals.trackAnalyticsEvent("UA-00000000-0", GameMenu.this, "GameMenu", "Click", "highscore", 1);
            }
        }
    };

    /** Lobby button <code>OnClickListener</code>. Starts the <code>Lobby</code> activity. */
    private OnClickListener lobbyOnClickListener = new OnClickListener() {

        public void onClick(View v) {
            final Intent intent = new Intent(GameMenu.this, Lobby.class);
            startActivity(intent);

            // track lobby button:
            if (collectData) {
                Globals.trackAnalyticsEvent("UA-00000000-0", GameMenu.this, "GameMenu", "Click", "lobby", 1);
            }
        }
    };

    /** Settings button <code>OnClickListener</code>. Starts the <code>Settings</code> activity. */
    private OnClickListener settingsOnClickListener = new OnClickListener() {

        public void onClick(View v) {
            final Intent intent = new Intent(GameMenu.this, Settings.class);
            startActivity(intent);

            // track settings button:
            if (collectData) {
                Globals.trackAnalyticsEvent("UA-00000000-0", GameMenu.this, "GameMenu", "Click", "settings", 1);
            }
        }
    };

    /**
     * Flips the global sound state and swaps the icon to match; v is the sound ImageView this
     * listener is attached to.
     */
    private OnClickListener soundOnOff = new OnClickListener() {
        public void onClick(View v) {
            if (de.qualavan.krautmaumau.android.Globals.enableSound) {
                de.qualavan.krautmaumau.android.Globals.setSoundOnOff(GameMenu.this, false);
                ((ImageView) v).setImageResource(R.drawable.ic_speaker_off);
            } else {
                de.qualavan.krautmaumau.android.Globals.setSoundOnOff(GameMenu.this, true);
                ((ImageView) v).setImageResource(R.drawable.ic_speaker);
            }
        }
    };

    /**
     * Null until the first resume that found the level-up flag set.
     */
    public Dialog getDialogLevelUp() {
        return mDialogLevelUp;
    }

    /**
     * Returns the splash screen created in onCreate, which is null before onCreate has run.
     */
    public SplashScreen getSplashScreen_2() {
        return mSplashScreen;
    }
}
