package de.qualavan.krautmaumau.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.lib.mobile.GameData;

/**
 * maintain global/static variables for the whole android-app
 * 
 */
public class Globals extends de.qualavan.cardgame.gamelogic.Globals {
	// BEGIN SERVICE IDS
	public static final String ADMOB_ID = "YOUR_ADMOB_ID";
	public static final String MADVERTISE_ID = "YOUR_MADVERTISE_ID";
	public static final String TRACKING_CODE = "UA-XXXXXXXX-X";
	public static final Integer MOJIVA_SITE_ID = 0;
	public static final Integer MOJIVA_ZONE_ID = 0;
	public static final Integer SPONSORMOB_ID = 0;
	// END SERVICE IDS

	// BEGIN HANDLER MESSAGES
	public static final int HANDLER_DIALOGLEVELUP_OK = 1002;
	public static final int HANDLER_DIALOGMESSAGE_CANCEL = 1001;
	public static final int HANDLER_DIALOGMESSAGE_OK = 1000;
	// END HANDLER MESSAGES

	// BEGIN PREFERENCE FILE KEYS:
	public static final String SP_ASKFORPLAYERNAME = "askforplayername";
	public static final String SP_GAMEHINTS = "gamehints";
	public static final String SP_GAMESWON = "spgameswon";
	public static final String SP_LEVELUP_DIALOG = "spplayerleveldialog";
	public static final String SP_SOUND = "spsoundonoff";
	// END PREFERENCE FILE KEYS.

	// BEGIN TIME/MILLISECONDS CONSTANTS
	public static final long VIBR_REMINDER_TIME = 30;
	// END TIME/MILLISECONDS CONSTANTS

	public static final String preferenceFile = "maumaugame.prf";
	public static final String publicPreferenceDir = "krautmaumau";

	public static boolean askForAgreement = true;
	public static boolean askForPlayername = true;
	public static boolean doAccountMigration = true;
	public static boolean enableSound = true;
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
	 */
	public static long updateTimeout = 86400000L;
	public static int versionCode = 0;
	public static boolean updaterRunning = false;
	public static boolean loaded = false;

	/**
	 * A single shared instance, so sounds are loaded once for the whole process.
	 */
	private static SoundManager resourceManager = new SoundManager();

	public static Bitmap getAvatar(Resources res, int level, int width,
			int height) {
		Bitmap avatar;

		// Levels 1 to 5 have their own avatar. Above 5 reuses level 5, and zero or negative uses
		// level 0. The decoded bitmap is scaled to width x height with filtering.
		switch (level) {
		case 1: {
			avatar = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
					R.drawable.avatar_lvl1_big), width, height, true);
			break;
		}
		case 2: {
			avatar = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
					R.drawable.avatar_lvl2_big), width, height, true);
			break;
		}
		case 3: {
			avatar = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
					R.drawable.avatar_lvl3_big), width, height, true);
			break;
		}
		case 4: {
			avatar = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
					R.drawable.avatar_lvl4_big), width, height, true);
			break;
		}
		case 5: {
			avatar = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
					R.drawable.avatar_lvl5_big), width, height, true);
			break;
		}
		default: {
			if (level > 5) {
				avatar = Bitmap
						.createScaledBitmap(BitmapFactory.decodeResource(res,
								R.drawable.avatar_lvl5_big), width, height,
								true);
			} else {
				avatar = Bitmap
						.createScaledBitmap(BitmapFactory.decodeResource(res,
								R.drawable.avatar_lvl0_big), width, height,
								true);
			}
			break;
		}
		}

		return avatar;
	}

	/**
	 * return the ResourceManager for this App
	 * 
	 * @return
	 */
	public static SoundManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * loads or saves the sound option from/to the sharedpreferences
	 * 
	 * @param ctx
	 *            the application instance
	 * @param onOff
	 *            if it is null, the method will load the value from the
	 *            sharedpreferences. Other Values: Turn sound on ->
	 *            Boolean.TRUE, Turn sound off -> Boolean.FALSE
	 */
	public static void setSoundOnOff(Context ctx, Boolean onOff) {
		// This is the same file that CardGameApplication migrates into and reads askForPlayername
		// from.
		SharedPreferences sp = ctx.getSharedPreferences(
				"de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
		// set from preferences
		if (onOff == null) {
			enableSound = sp.getBoolean(Globals.SP_SOUND, true);
		} else {
			enableSound = onOff.booleanValue();
		}
		// force an initialition with this context
		resourceManager.loadSounds(ctx);
		// save the new value
		sp.edit().putBoolean(Globals.SP_SOUND, enableSound).commit();
	}

	public static GameData getPlayer(SharedPreferences sp) {
		// Always builds a KMMGameData, so the cast below holds. Missing keys give the default id,
		// the name Nobody, and zero score, level and wins.
		GameData player = new KMMGameData();

		player.setPlayerId(sp.getString("de.qualavan.android.libs.spplayerid", "d41d8cd98f00b204e9800998ecf8427e"));
		player.setPlayerName(sp.getString("de.qualavan.android.libs.spplayername", "Nobody"));
		player.setScore(sp.getInt("de.qualavan.android.libs.spscore", 0));
		player.setLevel(sp.getInt("de.qualavan.android.libs.spplayerlevel", 0));
		
		((KMMGameData)player).setWon(sp.getInt(Globals.SP_GAMESWON, 0));
		return player;
	}
	/**
	 * Saves the given player into a SharedPreferences file.
	 * @param sp
	 * @param player
	 */
	public static void savePlayer(SharedPreferences sp, GameData player){
		SharedPreferences.Editor preferencesEditor = sp.edit();
		preferencesEditor.putString("de.qualavan.android.libs.spplayerid", player.playerId());
		preferencesEditor.putString("de.qualavan.android.libs.spplayername", player.playerName());
		preferencesEditor.putInt("de.qualavan.android.libs.spscore", player.score());
		preferencesEditor.putInt("de.qualavan.android.libs.spplayerlevel", player.level());
		// Only KMMGameData carries a win count; for other players the stored win count is left
		// unchanged.
		if(player instanceof KMMGameData){
			preferencesEditor.putInt(Globals.SP_GAMESWON, ((KMMGameData) player).getWon());
		}
		preferencesEditor.commit();
	}
}
