package de.qualavan.android.libs;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import de.qualavan.android.libs.ads.SaMeAdManager;

import java.util.List;

/**
 * Holds some global properties/constants (all static) that are needed on different places
 *
 */
public class Globals {
	
	/**
	 * Developer logging
	 */
	public static final boolean DEV_LOGGING = false;

	/**
	 * Set up lazily by getAnalyticsTracker; it stays null if getInstance throws, so the next call
	 * tries again.
	 */
	protected static GoogleAnalyticsTracker tracker = null;
	
	protected static SaMeAdManager mAdManager = null;
	
	public static int ratingTrigger = 10; //minimum stored rating trigger value before the rating dialog may open
	
	public static int ratingTriggerEvent = 3; //once the stored rating trigger event count reaches this value the rating dialog does not open any longer
	
	
	/**
	 * Layout sizes
	 *
	 */
	public enum LayoutSize {
        /** The layout is in a small screen */
        Small, 
        
        /** The layout is in a normal sized screen */
        Normal, 
        
        /** The layout is in a large screen */
        Large, 
        
        /** The layout is in a larger than large screen */
        XLarge, 
        
        /** The layout size could not be determined */
        Unknown 
	}
	
	/**
	 * Returns the applications SaMeAdManager instance
	 * @return the SaMeAdManager singleton instance 
	 */
	public static SaMeAdManager getSameAdManager() {
		// Created on first request and then shared by every caller in the process.
		if (mAdManager == null) {
			mAdManager = new SaMeAdManager();
		}
		return mAdManager;
	}
	
	/**
	 * Gets the corresponding Google Analytics Tracker instance
	 * @param analyticsUACode Google Analytics UA code for current application
	 * @param mContext context
	 * @return the corresponding Google Analytics Tracker instance
	 */
	public static GoogleAnalyticsTracker getAnalyticsTracker(String analyticsUACode, Context mContext) {
		// Only the first successful call's UA code and context are used; later arguments are
		// ignored.
		if (tracker == null) {
			// Setup errors are swallowed, so callers may get null or a tracker whose session did
			// not start.
			try {
				tracker = GoogleAnalyticsTracker.getInstance();
			    tracker.setDebug(DEV_LOGGING);
			    tracker.startNewSession(analyticsUACode, 30, mContext);
			} catch (Exception e) { }
		    
		}
		return tracker;
	}
	
	/**
	 * Stops the currently running analytics tracker
	 */
	public static void stopAnalyticsTracker() {
		try {
			if (tracker != null) 
				tracker.stopSession();
		} catch (Exception e) { }
	}
	
	/**
	 * Trackes an event on Google Analytics
	 * @param analyticsUACode Google Analytics UA code for current application
	 * @param mContext context
	 * @param category category
	 * @param action action
	 * @param label label
	 * @param value value
	 */
	public static void trackAnalyticsEvent(String analyticsUACode, Context mContext, String category, String action, String label, int value) {
		// Also absorbs the NullPointerException when the tracker could not be created.
		try {
			getAnalyticsTracker(analyticsUACode, mContext).trackEvent(category, action, label, value);
			// Each event is dispatched right away.
			getAnalyticsTracker(analyticsUACode, mContext).dispatch();
		} catch (Exception e) { }
	}
	
	/**
	 * Checks if the application has been brought to background
	 * @param mContext context
	 * @return true if app is not in foreground
	 */
	public static boolean isApplicationBroughtToBackground(Context mContext) {
	    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the topmost task is checked; an empty list counts as being in the foreground.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity; 
	        if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Processes the rating result
	 * @param sharedPreferences current preferences
	 * @param rating true if it is rated otherwise false
	 */
	public static void processRating(SharedPreferences sharedPreferences, boolean rating) {
		SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        if(rating) {
        	preferencesEditor.putBoolean(Constants.SP_RATING, true);
        } else {
        	preferencesEditor.putBoolean(Constants.SP_RATING, false);
        	// A decline raises the event count and zeroes the trigger. With ratingTriggerEvent 3,
        	// declines at counts 0, 1 and 2 are allowed; the third sets the count to 3 and stops
        	// further dialogs.
        	int rte = sharedPreferences.getInt(Constants.SP_RATING_TRIGGER_EVENT, 0) + 1;
        	preferencesEditor.putInt(Constants.SP_RATING_TRIGGER_EVENT, rte);
        	preferencesEditor.putInt(Constants.SP_RATING_TRIGGER, 0); //reset rating trigger
        } 
        // commit() writes synchronously and returns only after saving.
        preferencesEditor.commit();
	}
	
	/**
	 * Checks if it is the right moment for opening the rating dialog
	 * @param sharedPreferences current preferences
	 * @return true if it is the right moment for rating an application or false if it is not the right moment for rating an application
	 */
	public static boolean isRatingTime(SharedPreferences sharedPreferences) {
		boolean rated = sharedPreferences.getBoolean(Constants.SP_RATING, false);
        int rt = sharedPreferences.getInt(Constants.SP_RATING_TRIGGER, 0);
        int rte = sharedPreferences.getInt(Constants.SP_RATING_TRIGGER_EVENT, 0);
        // Example: rated false, count 2, trigger 10 gives true; trigger 9 or count 3 gives false.
        return (!rated && rte < ratingTriggerEvent && rt >= ratingTrigger);
	}
	
	/**
	 * Gets the packagename of the current application
	 * @param mContext context
	 * @return the packagename of the current application
	 */
	public static String getPackageName(Context mContext) {
		ApplicationInfo packageInfo = mContext.getApplicationContext().getApplicationInfo();
    	return packageInfo.packageName;
	}
	
	/**
	 * Find out which size of layout should be used for the current screen size
	 * 
	 * @param conf current configuration
	 * @return Size of the current screen according to LayoutSize
	 */
	public static LayoutSize getLayoutSize(Configuration conf) {
		LayoutSize result = LayoutSize.Unknown;
		
		// The mask keeps only the size bits; any value other than the four known sizes gives
		// Unknown.
		if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
			Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			result = LayoutSize.XLarge;
		} else if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
			Configuration.SCREENLAYOUT_SIZE_LARGE) {
			result = LayoutSize.Large;
		} else if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
			Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			result = LayoutSize.Normal;
		} else if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
			Configuration.SCREENLAYOUT_SIZE_SMALL) {
			result = LayoutSize.Small;
		}
		
		return result;
	}

	/**
	 * Default Constructor not used because globals are static
	 */
	protected Globals() { }
	


}
