package de.qualavan.android.libs;

/**
 * Holds Constants (SharedPreferences and other)
 *
 */
public class Constants {

	/**
	 * Name of the SharedPreferences store; the SP_ constants below are keys used with it.
	 */
	public static final String SP = "de.qualavan.android.libs.sharedpreferences";

	/**
	 * playerid on SharedPreferences
	 */
	public static final String SP_PLAYERID = "de.qualavan.android.libs.spplayerid";
	
	/**
	 * playername on SharedPreferences
	 */
	public static final String SP_PLAYERNAME = "de.qualavan.android.libs.spplayername";
	
	/**
	 * playerlevel on SharedPreferences
	 */
	public static final String SP_PLAYERLEVEL = "de.qualavan.android.libs.spplayerlevel";
	
	/**
	 * currentscore on SharedPreferences
	 */
	public static final String SP_SCORE = "de.qualavan.android.libs.spscore";
	
	/**
	 * currentscoredate on SharedPreferences
	 */
	public static final String SP_SCORE_DATE = "de.qualavan.android.libs.spscoredate";
	
	/**
	 * user tracking on SharedPreferences
	 */
	public static final String SP_USERTRACKING = "de.qualavan.android.libs.usertracking";
	
	/**
	 * rated yes/no on SharedPreferences as boolean
	 */
	public static final String SP_RATING = "de.qualavan.android.libs.rating";
	
	/**
	 * rating trigger on SharedPreferences as int
	 */
	public static final String SP_RATING_TRIGGER = "de.qualavan.android.libs.ratingtrigger";
	
	/**
	 * rating trigger event count on SharedPreferences as int
	 */
	public static final String SP_RATING_TRIGGER_EVENT = "de.qualavan.android.libs.ratingtriggercount";
	
	/**
	 * adclickedtimestamp on SharedPreferences
	 */
	public static final String SP_AD_CLICKED_TIMESTAMP = "de.qualavan.android.libs.adclickedtimestamp";
	
	public static final String SP_ASKFORPLAYERNAME = "de.qualavan.android.libs.askforplayername";
	
	/**
	 * Handler message codes for dialog results; OK and cancel must keep distinct values so a
	 * receiver can tell them apart.
	 */
	public static final int HANDLER_DIALOGMESSAGE_OK = 1000;
	
	/**
	 * Cancel code, paired with HANDLER_DIALOGMESSAGE_OK.
	 */
	public static final int HANDLER_DIALOGMESSAGE_CANCEL = 1001;

	/**
	 * only private
	 */
	private Constants() { }

}
