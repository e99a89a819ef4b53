/*
 * Static Android helpers. Two methods build rounded, state-dependent view backgrounds from a green
 * or a grey palette and apply them according to the API level. Other methods check the platform
 * version, query the package manager, hand out one lazily created AdManager shared by all callers,
 * and return a fixed banner base URL.
 */
package de.qualavan.android.libs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

import de.qualavan.android.libs.ads.AdManager;
import de.qualavan.android.libs.external.graphics.DisplayUtils;

public class AdUtils {

	public static int cornerRadiusDp = 10;
	public static int strokeWidthDp = 3;
	
	
	/**
	 * This is created on the first call to getAdManager and reused on every later call.
	 */
	protected static AdManager adManager;

	@SuppressLint("NewApi")
	public static void applyDefaultBackground(View view, Resources resources) {
		// Palette indices 0 and 1 give the default gradient, and indices 2 and 3 give the pressed
		// gradient. Each call builds and parses a fresh array.
		int mStartColor = AdUtils.greenPalette()[0];
		int mEndColor = AdUtils.greenPalette()[1];
		int pressed = AdUtils.greenPalette()[2];
		int focused = AdUtils.greenPalette()[3];

		// The stroke color is the same for both states and in both apply methods.
		int strokColor = Color.parseColor("#55770c");

		// The radius is 10 dp converted to pixels. The cast throws ClassCastException if
		// roundedBackground returns something other than a LayerDrawable.
		final LayerDrawable defaultBackground = (LayerDrawable) DisplayUtils.roundedBackground(DisplayUtils.dpToPx(10, resources.getDisplayMetrics()), mStartColor, mEndColor, strokColor);

		final LayerDrawable pressedBackground = (LayerDrawable) DisplayUtils.roundedBackground(DisplayUtils.dpToPx(10, resources.getDisplayMetrics()), pressed, focused, strokColor);

		StateListDrawable states = new StateListDrawable();
		// Pressed and focused share the same drawable, so both states look alike.
		states.addState(new int[] { android.R.attr.state_pressed }, pressedBackground);
		states.addState(new int[] { android.R.attr.state_focused }, pressedBackground);

		// An empty state set matches any state. StateListDrawable uses the first entry that
		// matches, so this fallback must come last or it would hide the pressed and focused
		// entries.
		states.addState(new int[] {}, defaultBackground);

		// On API 11 and above, the view is switched to a software layer before the background is
		// applied.
		if (AdUtils.hasHoneycomb())
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		setBackgroundCompat(view, states);
	}

	public static void setBackgroundCompat(View button, Drawable d) {
		// View.setBackground exists only from API 16. Older devices use setBackgroundDrawable, and
		// the newer call is kept in its own @TargetApi method.
		if (AdUtils.hasJellyBean())
			setBackgroundApi16(button, d);
		else
			button.setBackgroundDrawable(d);
	}
	
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
	
	/**
	 * Return true if user has facebook-app installed
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFacebookInstalled(Context context) {
		// getApplicationInfo throws when the package is absent. Any exception, not only that one,
		// leads to false.
		boolean isInstalled = false;
		try {
			context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			isInstalled = true;
		} catch (Exception e) {
			isInstalled = false;
		}
		return isInstalled;
	}
	
	public static String getAppPackageName(Context context) {
		try {
			return context.getApplicationContext().getApplicationInfo().packageName;
		} catch (Exception e) {
			// The cause is folded into the message text only and is not attached as the
			// exception's cause.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	/**
	 * This is the same procedure as applyDefaultBackground, but with the grey palette. The stroke
	 * keeps the green color.
	 */
	@SuppressLint("NewApi")
	public static void applyLightBackground(View view, Resources resources) {
		int mStartColor = AdUtils.greyPalette()[0];
		int mEndColor = AdUtils.greyPalette()[1];
		int pressed = AdUtils.greyPalette()[2];
		int focused = AdUtils.greyPalette()[3];

		int strokColor = Color.parseColor("#55770c");

		final LayerDrawable defaultBackground = (LayerDrawable) DisplayUtils.roundedBackground(DisplayUtils.dpToPx(10, resources.getDisplayMetrics()), mStartColor, mEndColor, strokColor);

		final LayerDrawable pressedBackground = (LayerDrawable) DisplayUtils.roundedBackground(DisplayUtils.dpToPx(10, resources.getDisplayMetrics()), pressed, focused, strokColor);

		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, pressedBackground);
		states.addState(new int[] { android.R.attr.state_focused }, pressedBackground);

		states.addState(new int[] {}, defaultBackground);

		if (AdUtils.hasHoneycomb())
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		setBackgroundCompat(view, states);
	}

	@TargetApi(16)
	private static void setBackgroundApi16(View button, Drawable d) {
		button.setBackground(d);
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static int[] greyPalette() {
		return new int[] {  Color.parseColor("#fefefe"), 
				 Color.parseColor("#c2c2c2"), 
				 Color.parseColor("#e7e3e3"), 
				 Color.parseColor("#c2c2c2") };
	}
	
	public static int[] greenPalette() {
		return new int[] { Color.parseColor("#bce852"), 
				Color.parseColor("#65871c"), 
				Color.parseColor("#9ab853"), 
				Color.parseColor("#47630a") };
	}
	
	/**
	 * Lazily creates the shared manager on the first call and returns the same instance
	 * afterwards.
	 */
	public static AdManager getAdManager() {
		if (adManager == null) {
			adManager = new AdManager();
		}
		return adManager;
	}

	public static String getBannerBaseUrl() {
		return "http://ads.example/appsbackend/adbanner/others/";
	}
}
