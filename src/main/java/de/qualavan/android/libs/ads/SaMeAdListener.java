package de.qualavan.android.libs.ads;

import android.view.View;

/**
 * Interface for handling ad events on main activity.
 *
 */
public interface SaMeAdListener {
	/**
	 * Called if an ad is clicked.
	 */
	public void onAdClick();
	
	/**
	 * Called if an ad has successfully loaded.
	 * @param ad the addview for adding to your layout.
	 * @param network which ad network handled this ad.
	 */
	public void onAdLoaded(View ad, Networks network);
	
	/**
	 * Called if a loading of an ad failed.
	 */
	public void onAdLoadFailed();


}
