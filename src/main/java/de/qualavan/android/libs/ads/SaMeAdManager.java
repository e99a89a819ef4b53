/*
 * Picks and loads one banner per call, either from an external ad network or as a tappable image
 * that promotes one of a fixed set of in-house apps. On the first call to processLoadingAd, the
 * device's network operator code chooses a primary network and a rotating queue of fallback
 * networks. Publisher ids must be set through the setters before a network needing them is
 * requested, or loading throws. Shared state is the chosen network, the fallback queues, and the
 * listener list, which every network wrapper and click handler receives.
 */
package de.qualavan.android.libs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.qualavan.android.libs.Globals;
import de.qualavan.android.libs.R;
import de.qualavan.android.libs.ads.networks.AdMobImpl;
import de.qualavan.android.libs.ads.networks.MadvertiseImpl;
import de.qualavan.android.libs.ads.networks.MojivaImpl;
import de.qualavan.android.libs.ads.networks.SponsorMobImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SaMeAdManager {
	
	// constants
	public static final long AD_BLOCKING_TIME = 5 * 60 * 1000L; // time for blocking ads after one click
	/**
	 * Every in-house image view is given this id, so a caller can find the promotion view inside
	 * its layout.
	 */
	public static final int AdvertiserAdViewId = 10; // View id for showing adviser ad
	
	// log tag
	public final String TAG = "SaMeAdManager"; 
	
	/**
	 * The ids 0 to 3 line up with the range drawn in loadRandomInHouseAd; Unknown uses 100 so that
	 * a random draw can never select it.
	 */
	public enum InHouseAd {
		JungleJump(0, "de.qualavan.jj"), 
		MauMauOnline(1, "de.qualavan.krautmaumau.android"),
		SortIt(2, "de.qualavan.android.games.brain.conveyor"),
		StyleWetter(3, "de.qualavan.android.apps.fashion.stylewetter"),
		Unknown(100,"");
		
		int id;
		String packageName;
		InHouseAd(int id, String packageName) {
			this.id = id;
			this.packageName = packageName;
		}
	}
	
	public enum BCImageType {
		ImageTypeOne(1),
		ImageTypeTwo(2),
		ImageTypeThree(3),
		ImageTypeFour(4);
		
		int id;
		BCImageType(int id) {
			this.id = id;
		}
	}
	
	// private class members
	private Networks mAdType;
	/**
	 * Set after the first initialize, so operator lookup and fallback filling happen once per
	 * manager instance.
	 */
	private boolean mInitialized = false;
	private MadvertiseImpl mMadvertiseNetwork;
	private SponsorMobImpl mSponsorMob;
	private MojivaImpl mMojivaAdNetwork;
	private AdMobImpl mAdMobNetwork;
	/**
	 * Refresh value handed only to the Mojiva wrapper when it is created.
	 */
	private int mAdRefresh = 120;
	/**
	 * Passed into each network wrapper and walked by every in-house click handler; addListener
	 * keeps it free of duplicates.
	 */
	private List<SaMeAdListener> mListeners = new ArrayList<SaMeAdListener>(0);
	private String mPublisherMadvertiseID;
	private Integer mPublisherSponsorMobId;
	private Integer mPublisherMojivaSiteId;
	private Integer mPublisherMojivaZoneId;
	private String mPublisherAdmobID;
	private String mGoogleAnalyticsID;
	private InHouseAd mInHouseAdForced;
	private InHouseAd mInHouseAdExluded;
	
	private List<Networks> mFallbackList = new ArrayList<Networks>(); // fall back networks
	/**
	 * Consumed one entry per fallback load; refilled with the full mFallbackList whenever it is
	 * empty, so the fallbacks are used round-robin.
	 */
	private LinkedList<Networks> mFreshFallbackList = new LinkedList<Networks>(); // refilled from mFallbackList once it runs empty
	
	// allocate a list of mccs per each continent for evaluating ad network
	private final List<String> ASIAN_MCC = new ArrayList<String>() {
		{
			//Asia
			add("412");
			add("400");
			add("470");
			add("402");
			add("456");
			add("460");
			add("454");
			add("404");
			add("405");
			add("510");
			add("440");
			add("450");
			add("467");
			add("437");
			add("457");
			add("455");
			add("502");
			add("428");
			add("429");
			add("410");
			add("515");
			add("525");
			add("413");
			add("466");
			add("520");
			add("452");
		}
	};
	
	private final List<String> EUROPEAN_MCC = new ArrayList<String>() {
		{
			// Europe
			add("276"); 
			add("213");
			add("232");
			add("206");
			add("218");
			add("284");
			add("219");
			add("280");
			add("230");
			add("238");
			add("248");
			add("288");
			add("276");
			add("244");
			add("208");
			add("262");
			add("266");
			add("202");
			add("290");
			add("216");
			add("274");
			add("272");
			add("234");
			add("222");
			add("212");
			add("293");
			add("247");
			add("295");
			add("246");
			add("270");
			add("294");
			add("278");
			add("259");
			add("297");
			add("204");
			add("242");
			add("260");
			add("268");
			add("226");
			add("292");
			add("220");
			add("231");
			add("214");
			add("240");
			add("228");
			add("255");
			add("235");
			add("225");
		}
	};
	
	private final List<String> NORTHAMERICA_MCC = new ArrayList<String>() {
		{
			// North America
			add("310");
			add("311");
			add("316");
			add("302");
		}
	};
	
	public SaMeAdManager() {
		
	}
	
	// Register and unregister ad events
	public void addListener(SaMeAdListener listener) {
		// A listener already present is not added again, so it gets a single onAdClick per click.
		if( mListeners.contains(listener) == false) {
			this.mListeners.add(listener);
		}
	}
	public void removeListener(SaMeAdListener listener) {
		this.mListeners.remove(listener);
	}
	
	// get currently using network
	public Networks getAdType() {
		return mAdType;
	}
	
	/**
	 * Returns a view only for in-house promotions; network ads are loaded through their wrappers,
	 * so the result is null whenever only a network ad is requested. Exceptions from a missing
	 * publisher id propagate to the caller.
	 */
	public View processLoadingAd(final Activity activity, final boolean dontLoadInHouseAd) throws Exception {
		View loadingView = null;
		if (mInitialized == false) {
			initialize(activity);
			mInitialized = true;
		}
		// A forced promotion bypasses the click-blocking window and all network loading.
		if (this.mInHouseAdForced != null) {
			loadingView = loadInHouseAd(activity, mInHouseAdForced);
		} else {
			// If user have not clicked any ad till AD_BLOCKING_TIME occured, load a new ad
			SharedPreferences prefs = activity.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
			// With no stored click time the default 0 is used, so the blocking check passes at
			// once. Otherwise network ads stay off for 300000 ms (5 × 60 × 1000) after the stored
			// click.
			long adClickedTimestamp = prefs.getLong("de.qualavan.android.libs.adclickedtimestamp", 0);
			if (System.currentTimeMillis() > (adClickedTimestamp + AD_BLOCKING_TIME)) {
				// In this mode mAdType is replaced on every call by the next queued fallback. In
				// Europe the first call gives SPONSORMOB, the second ADMOB, and the third refills
				// the queue and gives SPONSORMOB again, so the primary MADVERTISE is never used
				// here.
				if(dontLoadInHouseAd) {
					// refill the fallback queue when it has run empty
					if (mFreshFallbackList.isEmpty()) {
						mFreshFallbackList.addAll(mFallbackList);
					}
					// here pull a fallback
					mAdType = mFreshFallbackList.poll();
				}
				// Null when the operator matched no listed region, or when the fallback list is
				// empty so poll returns null; then no network ad is requested.
				if (mAdType != null) {
					load(activity, mAdType);
				}
			}
			
			// otherwise show a random cross promotion
			if(dontLoadInHouseAd == false) {
				// Runs even inside the blocking window, so the caller always receives a promotion
				// view in this mode.
				loadingView = loadRandomInHouseAd(activity);	
			}
		}
		return loadingView;
	}
	
	private void initialize( Activity activity ) {
		// get user network operator to evaluate ad network
		TelephonyManager tel = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// getNetworkOperator yields the operator code string that evaluateAdNetwork splits into
		// country and network parts.
		evaluateAdNetwork(tel.getNetworkOperator(), activity);

		// get publisher key from application manifest
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo( activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// If the manifest has no meta-data bundle, the resulting exception is swallowed and
			// the id stays null, so a later MADVERTISE request throws IllegalArgumentException.
			this.mPublisherMadvertiseID = aBundle.getString("madvertise_site_token");
		} catch (Exception e) {	}
	}
	
	private void evaluateAdNetwork(String currentMCCandMNC, Activity activity) {
		if (currentMCCandMNC != null) {
			// Only 5- or 6-character codes are split: the first three characters are the country
			// code and the remainder the network code. For "26201", the country is "262", which is
			// in the European list.
			if (currentMCCandMNC.length() > 4 && currentMCCandMNC.length() < 7) {
				String mcc = currentMCCandMNC.substring(0, 3);
				String mnc = currentMCCandMNC.substring(3);
				// European and North American operators get the same setup. For any other region
				// mAdType stays null and the fallback list stays empty.
				if (EUROPEAN_MCC.contains(mcc)) {
					 mAdType = Networks.MADVERTISE;
					 mFallbackList.add(Networks.SPONSORMOB);
					 mFallbackList.add(Networks.ADMOB);
				} else if (NORTHAMERICA_MCC.contains(mcc)) {
					 mAdType = Networks.MADVERTISE;
					 mFallbackList.add(Networks.SPONSORMOB);
					 mFallbackList.add(Networks.ADMOB);
				}
			}
			// add all elements to the fresh list
			mFreshFallbackList.addAll(mFallbackList);
		}
	}
	
	private void load(Activity activity, Networks adNetwork) throws Exception {
		switch (adNetwork) {
		case MADVERTISE:
			requestMadvertise(activity);
			break;
		case ADMOB:
			requestAdMob(activity);
			break;
		case SPONSORMOB:
			requestSponsorMob(activity);
			break;
		case MOJIVA:
			requestMojiva(activity);
			break;
		// Only reached for a Networks constant without its own case.
		default:
			Log.w(TAG, "loading default ad network admob");
			requestAdMob(activity);
			break;
		}
	}
	
	/**
	 * Each request method creates its wrapper once, reuses it on later calls, and always returns
	 * null. The id check runs before creation, so a missing id throws on every call.
	 */
	private View requestAdMob(Activity activity) {
		View adview = null;
		if (mPublisherAdmobID == null) {
			throw new IllegalArgumentException("admob publisher id must not be null");
		}
		if (mAdMobNetwork == null) {
			mAdMobNetwork = new AdMobImpl(mPublisherAdmobID, mListeners);
		}
		mAdMobNetwork.loadStandardAd(activity);
		return adview;
	}
	
	private View requestMadvertise(Activity activity) {
		View adview = null;
		if (mPublisherMadvertiseID == null) {
			throw new IllegalArgumentException("madvertise publisher id must not be null");
		}
		if (mMadvertiseNetwork == null) {
			mMadvertiseNetwork = new MadvertiseImpl(mListeners);
		}
		mMadvertiseNetwork.loadStandardAd(activity);
		return adview;
	}
	
	private View requestMojiva(Activity activity) {
		View adview = null;
		if (mPublisherMojivaSiteId == null || mPublisherMojivaZoneId == null) {
			throw new IllegalArgumentException("mojiva site or zone id must not be null");
		}
		if (mMojivaAdNetwork == null) {
			mMojivaAdNetwork = new MojivaImpl(mPublisherMojivaSiteId, mPublisherMojivaZoneId, mAdRefresh, mListeners);
		}
		mMojivaAdNetwork.loadStandardAd(activity);
		return adview;
	}
	
	private View requestSponsorMob(Activity activity) {
		View adview = null;
		if (mPublisherSponsorMobId == null) {
			throw new IllegalArgumentException("sponsor mob id must not be null");
		}
		if (mSponsorMob == null) {
			// The second constructor argument is passed as null.
			mSponsorMob = new SponsorMobImpl(mPublisherSponsorMobId,null, mListeners);
		}
		mSponsorMob.loadStandardAd(activity);
		return adview;
	}
	
	/**
	 * Unknown has no case, so it yields a null view.
	 */
	private View loadInHouseAd(final Activity activity, InHouseAd datum) {
		View loadingView = null;
		switch (datum) {
		case JungleJump:
			loadingView = loadInHouseAdJJ(activity);
			break;
		case MauMauOnline:
			loadingView = loadInHouseAdKMM(activity);
			break;
		case SortIt:
			loadingView = loadInHouseAdSortIt(activity);
			break;
		case StyleWetter:
			loadingView = loadInHouseAdStyleWetter(activity);
			break;
		}
		return loadingView;
	}
	
	private View loadRandomInHouseAd(final Activity activity) {
		View loadingView = null;
		// nextInt bound is values().length − 1, which is 5 − 1 = 4, giving 0..3. This covers the
		// four app ids and leaves out Unknown.
		int rand = new Random().nextInt(InHouseAd.values().length - 1);
		// A draw equal to the excluded id retries with a fresh draw. An exclusion of Unknown (id
		// 100) never matches, so it excludes nothing.
		if (mInHouseAdExluded != null && mInHouseAdExluded.id == rand ) {
			loadingView = loadRandomInHouseAd(activity);
		} else if (rand == InHouseAd.JungleJump.id) {
			loadingView = loadInHouseAdJJ(activity);
		} else if (rand == InHouseAd.MauMauOnline.id) {
			loadingView = loadInHouseAdKMM(activity);
		} else if (rand == InHouseAd.SortIt.id) {
			loadingView = loadInHouseAdSortIt(activity);
		} else if (rand == InHouseAd.StyleWetter.id){
			loadingView = loadInHouseAdStyleWetter(activity);
		}
		return loadingView;
	}
	
	/**
	 * The four in-house builders share one pattern: a wrap-content image with the shared view id,
	 * and a click handler that records an analytics event, notifies listeners, and then opens the
	 * store page with a campaign referrer.
	 */
	protected  View loadInHouseAdJJ(final Activity activity) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView statusImage = new ImageView(activity);
		statusImage.setImageResource(R.drawable.inhousead_jj);
		statusImage.setLayoutParams(params);
		statusImage.setId(AdvertiserAdViewId);
		statusImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* Google Analytics Tracker */
				try {
					// A missing analytics id throws inside the try, which only skips tracking.
					// Listeners and the store redirect still run.
					if (mGoogleAnalyticsID == null) {
						throw new IllegalArgumentException("google analytics id must not be null");
					}
					Globals.trackAnalyticsEvent(mGoogleAnalyticsID, activity, "click", "In-House Ad", "JJ", 1);
				} catch (Exception e) { }
				
				/* notify other listener */
				for (SaMeAdListener listener : mListeners) {
					listener.onAdClick();
				}
				
				/* redirection to market to download the app */
				String referrer = generateReferrer("sameapp", "cpc", null, "junglejumpforandroid","junglejump");
				// The package in the URI matches JungleJump.packageName; the encoded referrer is
				// added as a single query value.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.qualavan.jj&referrer=" + referrer));
				activity.startActivity(goToMarket);
			}
		});

		return statusImage;
	}
	
	/**
	 * Same flow as loadInHouseAdJJ, tagged "KMM" and linking to the MauMauOnline package.
	 */
	protected View loadInHouseAdKMM(final Activity activity) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView statusImage = new ImageView(activity);
		statusImage.setImageResource(R.drawable.inhousead_kmm);
		statusImage.setLayoutParams(params);
		statusImage.setId(AdvertiserAdViewId);
		statusImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* Google Analytics Tracker */
				try {
					if (mGoogleAnalyticsID == null) {
						throw new IllegalArgumentException("google analytics id must not be null");
					}
					Globals.trackAnalyticsEvent(mGoogleAnalyticsID, activity, "click", "In-House Ad", "KMM", 1);
				} catch (Exception e) { }
				
				/* notify other listener */
				for (SaMeAdListener listener : mListeners) {
					listener.onAdClick();
				}
				
				/* redirection to market to download the app */
				String referrer = generateReferrer("sameapp", "cpc", null, "maumauonlineforandroid","maumauonline");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.qualavan.krautmaumau.android&referrer=" + referrer));
				activity.startActivity(goToMarket);

			}
		});

		return statusImage;

	}
	
	/**
	 * Same flow, tagged "CS", with referrer content "sortit" and campaign "conveyorsort".
	 */
	protected View loadInHouseAdSortIt(final Activity activity) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView statusImage = new ImageView(activity);
		statusImage.setImageResource(R.drawable.inhousead_sortit);
		statusImage.setLayoutParams(params);
		statusImage.setId(AdvertiserAdViewId);
		statusImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* Google Analytics Tracker */
				try {
					if (mGoogleAnalyticsID == null) {
						throw new IllegalArgumentException("google analytics id must not be null");
					}
					Globals.trackAnalyticsEvent(mGoogleAnalyticsID, activity, "click", "In-House Ad", "CS", 1);
				} catch (Exception e) { }
				
				/* notify other listener */
				for (SaMeAdListener listener : mListeners) {
					listener.onAdClick();
				}
				
				/* redirection to market to download the app */
				String referrer = generateReferrer("sameapp", "cpc", null, "sortit","conveyorsort");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.qualavan.android.games.brain.conveyor&referrer=" + referrer));
				activity.startActivity(goToMarket);
			}
		});

		return statusImage;

	}
	
	/**
	 * Same flow, tagged "SW", linking to the StyleWetter package.
	 */
	protected View loadInHouseAdStyleWetter(final Activity activity) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView statusImage = new ImageView(activity);
		statusImage.setImageResource(R.drawable.inhousead_stylewetter);
		statusImage.setLayoutParams(params);
		statusImage.setId(AdvertiserAdViewId);
		statusImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* Google Analytics Tracker */
				try {
					if (mGoogleAnalyticsID == null) {
						throw new IllegalArgumentException("google analytics id must not be null");
					}
					Globals.trackAnalyticsEvent(mGoogleAnalyticsID, activity, "click", "In-House Ad", "SW", 1);
				} catch (Exception e) { }
				
				/* notify other listener */
				for (SaMeAdListener listener : mListeners) {
					listener.onAdClick();
				}
				
				/* redirection to market to download the app */
				String referrer = generateReferrer("sameapp", "cpc", null, "wetterfuersie","stylewetter");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.qualavan.android.apps.fashion.stylewetter&referrer=" + referrer));
				activity.startActivity(goToMarket);
			}
		});

		return statusImage;

	}
	
	/**
	 * Must be called before any ADMOB load, including the default branch of load.
	 */
	public void setPublisherAdmob(String publisherId) {
		this.mPublisherAdmobID = publisherId;
	}
	
	public void setPublisherMojiva(Integer mojivaSiteId, Integer mojivaZoneId) {
		this.mPublisherMojivaSiteId = mojivaSiteId;
		this.mPublisherMojivaZoneId = mojivaZoneId;
	}
	
	public void setPublisherSponsorMob(Integer sponsorMobId) {
		this.mPublisherSponsorMobId = sponsorMobId;
	}
	
	/**
	 * Matches on exact package name. Any other non-null name maps to Unknown, which disables
	 * exclusion rather than throwing.
	 */
	public void setInHouseAdExclusion(String exludedPackageName) {
		if (exludedPackageName == null) {
			throw new IllegalArgumentException("package name must not be null");
		}
		if ( exludedPackageName.equals(InHouseAd.JungleJump.packageName)) {
			this.mInHouseAdExluded = InHouseAd.JungleJump;
		} else if ( exludedPackageName.equals(InHouseAd.MauMauOnline.packageName)) {
			this.mInHouseAdExluded = InHouseAd.MauMauOnline;
		} else if ( exludedPackageName.equals(InHouseAd.SortIt.packageName)) {
			this.mInHouseAdExluded = InHouseAd.SortIt;
		} else if ( exludedPackageName.equals(InHouseAd.StyleWetter.packageName)) {
			this.mInHouseAdExluded = InHouseAd.StyleWetter;
		} else {
			this.mInHouseAdExluded = InHouseAd.Unknown;
		}
	}
	
	/**
	 * A non-null value makes processLoadingAd show only this promotion; passing null restores
	 * normal selection.
	 */
	public void setInHouseAdForced( InHouseAd ihad) {
		this.mInHouseAdForced = ihad;
	}
	
	public void setGoogleAnalyticsID(String googleAnalyticsID) {
		this.mGoogleAnalyticsID = googleAnalyticsID;
	}
	
	// builds the utm referrer query for market links
	private String generateReferrer(String campaignSource, String campaignMedium, String campaignTerm, String campaignContent, String campaignName) {
		// For the JungleJump call this builds
		// utm_source=sameapp&utm_medium=cpc&utm_content=junglejumpforandroid&utm_campaign=junglejump.
		// A null term or content is left out, along with its separator.
		StringBuilder sb = new StringBuilder();
		sb.append("utm_source=");
		sb.append(campaignSource);
		sb.append("&");
		sb.append("utm_medium=");
		sb.append(campaignMedium);
		sb.append("&");
	
		if (campaignTerm != null) {
			sb.append("utm_term=");
			sb.append(campaignTerm);
			sb.append("&");
		}
		if (campaignContent != null) {
			sb.append("utm_content=");
			sb.append(campaignContent);
			sb.append("&");
		}
		sb.append("utm_campaign=");
		sb.append(campaignName);

		// Uri.encode escapes the '=' and '&' characters, so the whole string travels as the single
		// referrer value instead of splitting into extra market URI parameters.
		return Uri.encode(sb.toString());
	}
}
