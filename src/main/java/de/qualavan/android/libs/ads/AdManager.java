/*
 * Coordinates two banner sources, an AdMob banner and an in-house banner, creating each one lazily
 * the first time it is shown. showAds first picks ADMOB as the current network. It loads that
 * banner only if five minutes have passed since a click timestamp stored in shared preferences,
 * then always loads the in-house banner. The manager registers itself as a listener, so onAdLoaded
 * keeps the latest view from each network. setPublisherId must be called before showAds, or
 * loading the ADMOB banner throws.
 */
package de.qualavan.android.libs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import de.qualavan.android.libs.ads.banner.AdBanner;
import de.qualavan.android.libs.ads.banner.InhouseBanner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdManager implements AdListener2 {

	
	public final String tag = "SaMeAdManager";
	private View admobView, inHouseView;
	private String publisherId;
	
	@Deprecated
	private boolean testMode = true;
	
	private boolean initialized = false;
	
	private AdBanner admobNetwork;
	private InhouseBanner inHouseNetwork;
	/**
	 * The list holds the manager itself from construction onwards, and it is handed to each banner
	 * when that banner is created.
	 */
	private List<AdListener2> listeners = new ArrayList<AdListener2>(0);
	
	private AdNetwork currentNetwork;
	@Deprecated
	private LinkedList<AdNetwork> legacyQueue;
	@Deprecated
	private List<AdNetwork> legacyNetworks;


	public AdManager() {
		super();
		listeners.add(this);
		legacyNetworks = new ArrayList<AdNetwork>();
		legacyQueue = new LinkedList<AdNetwork>();
	}

	public void showAds(Activity activity) {
		if (!initialized) {
			// Within this class, currentNetwork is assigned only here.
			currentNetwork = AdNetwork.ADMOB;
			initialized = true;
		}
		SharedPreferences shared = activity.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
		// The stored value defaults to 0 when missing, so the banner shows. After a click at time
		// T, the banner loads again only once the current time passes T + 300000 ms.
		long lastClickTimestamp = shared.getLong("de.qualavan.android.libs.adclickedtimestamp", 0);
		// the network ad is held back for five minutes after an ad click
		if (System.currentTimeMillis() > (lastClickTimestamp + (5* 60000))) {
			showNetworkAd(activity, currentNetwork);
		}
		
		// The in-house banner loads on every call, whatever the click hold-back.
		showNetworkAd(activity, AdNetwork.INHOUSE);
	}
	
	private void showNetworkAd(Activity activity, AdNetwork currentNetwork2) {
		if (currentNetwork2 != null) {
			switch (currentNetwork2) {
			case ADMOB:
				if (publisherId == null)
					throw new IllegalArgumentException("admob publisher id must not be null");
				
				if (admobNetwork == null) {
					admobNetwork = new AdBanner(publisherId, this.listeners);
					// This receives testMode, which this class sets to true and never reassigns.
					admobNetwork.setAdsEnabled(testMode);
				}
				admobNetwork.loadBanner(activity);
				break;
			case INHOUSE:
				if (inHouseNetwork == null) {
					inHouseNetwork = new InhouseBanner(listeners);
				}
				inHouseNetwork.load(activity);
				break;
			default:
				Log.w(tag, "no network found");
				break;
			}
			
			
		}
	}
	


	public void addListener(AdListener2 listener) {
		// Listeners that are already present, judged by equals, are not added again.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void setPublisherId(String admobPublisherId) {
		this.publisherId = admobPublisherId;
	}
	
	public void removeListener(AdListener2 listener){
		listeners.remove(listener);
	}

	@Override
	public void onAdLoaded(View view, AdNetwork activeNetwork) {
		// A null network throws NullPointerException at the switch. Any network other than ADMOB
		// or INHOUSE is ignored.
		switch (activeNetwork) {
		case ADMOB:
			admobView = view;
			break;
		case INHOUSE:
			inHouseView = view;
			break;
		default:
			break;
		}
	}

	@Override
	public void onAdClick() {
	}
}
