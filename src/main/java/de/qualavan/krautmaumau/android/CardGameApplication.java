package de.qualavan.krautmaumau.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.krautmaumau.android.helper.PlayerPreference;
import de.qualavan.lib.mobile.GameData;
import de.qualavan.lib.mobile.ScreenSizeEnum;
import de.qualavan.lib.mobile.SimpleGameData;

import java.util.List;

/**
 * Application-wide state shared by all activities, plus one-time preference migrations that run at
 * startup.
 */
public class CardGameApplication extends Application {
	public final String TAG = "CardGameApplication";
	/**
	 * detected screen size. Allowed values: ScreenSizeEnum.Small,
	 * ScreenSizeEnum.Normal, ScreenSizeEnum.Large, ScreenSizeEnum.Large_HDPI,
	 * ScreenSizeEnum.XLarge
	 */
	private static ScreenSizeEnum ScreenSize;
	private int onlinePlayers = 0;
	private boolean connected = false;

	/**
	 * Get last saved player preferences.
	 * 
	 * @return List of player preferences
	 */
	public List<PlayerPreference> getPlayerPreferences() {
		// The SD-card copy wins; the other store is read only when the SD card yields null or an
		// empty list.
		List<PlayerPreference> preferences = CardGameUtils
				.loadPlayerPreferencesFromSDCard(getApplicationContext());
		if (preferences == null || preferences.isEmpty())
			preferences = CardGameUtils
					.loadPlayerPreferences(getApplicationContext());

		return preferences;
	}

	/**
	 * Get actual player preferences.
	 * 
	 * @return PlayerPreference for the current player. Attributes are
	 *         initialized with default values if no player is found.
	 */
	public PlayerPreference getCurrentPlayerPreference() {
		List<PlayerPreference> playerPreferences = getPlayerPreferences();
		PlayerPreference currentPrefs = null;
		// With no saved player, a default named nobody with five players is built; it is not saved
		// here.
		if (playerPreferences.isEmpty()) {
			currentPrefs = new PlayerPreference();
			currentPrefs.setAccountId("d41d8cd98f00b204e9800998ecf8427e");
			currentPrefs.setName("nobody");
			currentPrefs.setCountPlayers(5);
		} else {
			// The last entry counts as the current player, because savePlayerPreference always
			// appends the saved player at the end.
			currentPrefs = playerPreferences.get(playerPreferences.size() - 1);
		}
		return currentPrefs;
	}

	/**
	 * Save the preference of the current player
	 * 
	 * @param aPlayerPreference
	 */
	public void savePlayerPreference(PlayerPreference aPlayerPreference) {
		List<PlayerPreference> playerPreferences = getPlayerPreferences();
		// Removing an equal entry before adding it moves it to the end, so it becomes current and
		// is never listed twice.
		if (playerPreferences.contains(aPlayerPreference))
			playerPreferences.remove(aPlayerPreference);
		playerPreferences.add(aPlayerPreference);
		// The other store is written only when the SD-card save reports failure.
		boolean saved = CardGameUtils.savePlayerPreferencesToSDCard(
				getApplicationContext(), playerPreferences);
		if (!saved)
			CardGameUtils.savePlayerPreferences(
					getApplicationContext(), playerPreferences);
	}

	/**
	 * detect and set the device screen size
	 */
	public void detectScreenSize(WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Checks run from smallest up, and both dimensions must fit. For example, 480x800 at high
		// density gives Large_HDPI and 600x1024 gives XLarge. Sizes are compared as reported, so a
		// landscape 800x480 fails every range and ends as Normal.
		if (dm.widthPixels <= 240 && dm.heightPixels <= 320)
			ScreenSize = ScreenSizeEnum.Small;
		else if (dm.widthPixels <= 320 && dm.heightPixels <= 480)
			ScreenSize = ScreenSizeEnum.Normal;
		else if (dm.widthPixels <= 480 && dm.heightPixels <= 800) {
			ScreenSize = (dm.densityDpi == DisplayMetrics.DENSITY_HIGH) ? ScreenSizeEnum.Large_HDPI
					: ScreenSizeEnum.Large;
		} else if (dm.widthPixels <= 600 && dm.heightPixels <= 1024)
			ScreenSize = ScreenSizeEnum.XLarge;
		else
			ScreenSize = ScreenSizeEnum.Normal;
	}

	public static ScreenSizeEnum getScreenSize() {
		return ScreenSize;
	}

	/**
	 * Returns the count of online players.
	 * 
	 * @return the onlinePlayers
	 */
	public int getOnlinePlayers() {
		return onlinePlayers;
	}

	/**
	 * set the count of online players
	 * 
	 * @param onlinePlayers
	 */
	public void setOnlinePlayers(int onlinePlayers) {
		this.onlinePlayers = onlinePlayers;
	}

	/**
	 * Has the player a connection to the server? This flag is necessary to get
	 * the ledStatus (red/green) correct, if the user switched between
	 * activities.
	 * 
	 * @return true if the player is connected, otherwise false.
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * set the connection to the server status
	 * 
	 * @param connected
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// askForPlayername is read after both migrations, so it sees the flag that version 27
		// copied into the new file.
		migrateToVersion17();
		migrateToVersion27();
		Globals.askForPlayername = this.getSharedPreferences(
				"de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE).getBoolean(
				Globals.SP_ASKFORPLAYERNAME, true);
	}

	@Override
	public void onTerminate() {
		setConnected(false);
		setOnlinePlayers(0);
	}

	// migrate to version 17
	private void migrateToVersion17() {
		SharedPreferences sp = getSharedPreferences(
				"sharedpreferences", MODE_PRIVATE);
		// The finally block clears the "migration" key even when the migration throws, so this
		// runs at most once.
		Globals.doAccountMigration = sp.getBoolean("migration", true);
		if (Globals.doAccountMigration) {
			try {
				PlayerPreference oldAccount = ((CardGameApplication) getApplicationContext())
						.getCurrentPlayerPreference();
				// A player still carrying the default account id is not migrated.
				if (oldAccount != null
						&& !oldAccount.getAccountId().equals(
								"d41d8cd98f00b204e9800998ecf8427e")) {
					GameData player = new SimpleGameData(
							oldAccount.getName(), oldAccount.getAccountId(), 0, 0);
					Globals.savePlayer(sp, player);
				}
			} catch (Exception e) {
				// do nothing
			} finally {
				Globals.doAccountMigration = false;
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("migration", Globals.doAccountMigration);
				editor.commit();
			}
		}
	}

	// migrate to version 27 (de.qualavan preferences)
	private void migrateToVersion27() {
		// load the old preferences file name
		SharedPreferences sp_old = getSharedPreferences(
				"sharedpreferences", MODE_PRIVATE);
		// save all values into the new named preference file:
		SharedPreferences sp_new = getSharedPreferences(
				"de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE);

		// This flag lives in the new file under its own key, so this copy runs once, independent
		// of the version 17 flag.
		Globals.doAccountMigration = sp_new.getBoolean("migration27", true);
		if (Globals.doAccountMigration) {
			try {
				SharedPreferences.Editor editor = sp_new.edit();
				// migrate all rating information
				boolean rated_old = sp_old
						.getBoolean("rating", false);
				int rt_old = sp_old.getInt("ratingtrigger", 0);
				int rtc_old = sp_old.getInt("ratingtriggercount", 0);
				editor.putBoolean("de.qualavan.android.libs.rating", rated_old);
				editor.putInt("de.qualavan.android.libs.ratingtrigger", rt_old);
				editor.putInt("de.qualavan.android.libs.ratingtriggercount", rtc_old);

				// Missing old values fall back to the same defaults that Globals.getPlayer uses.
				String playerId_old = sp_old.getString("spplayerid",
						"d41d8cd98f00b204e9800998ecf8427e");
				String playerName_old = sp_old.getString(
						"spplayername", "Nobody");

				GameData player = new SimpleGameData(playerName_old,
						playerId_old, 0, 0);

				// savePlayer commits through its own editor; the rating and flag values on this
				// editor are written only by the commit below.
				Globals.savePlayer(sp_new, player);

				// migrate the "ask for playername" flag
				boolean askForPlayername_old = sp_old.getBoolean(
						Globals.SP_ASKFORPLAYERNAME, true);
				editor.putBoolean(Globals.SP_ASKFORPLAYERNAME,
						askForPlayername_old);

				editor.commit();

			} catch (Exception e) {
				// do nothing
			} finally {
				// Runs even if the copy failed, so a failed migration is not retried.
				Globals.doAccountMigration = false;
				sp_new.edit()
						.putBoolean("migration27", Globals.doAccountMigration)
						.commit();
			}
		}

	}
}
