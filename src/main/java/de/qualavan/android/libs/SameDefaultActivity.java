/*
 * Runs a screen that shows ads through the shared ad manager from Globals. onCreate sets the
 * manager's analytics and publisher settings. onResume registers this activity as a listener and
 * places a requested ad at the bottom of the ad container. onPause unregisters it. Ads loaded
 * later arrive in onAdLoaded and replace the matching view. A failed load asks the manager again.
 * Any exception while placing an ad is swallowed, so the screen keeps running without one.
 */
package de.qualavan.android.libs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * SameDefaultActivity implements basic functionality often required by SaME Apps
 */
public class SameDefaultActivity extends Activity implements SaMeAdListener {

	public static final String TAG = "SameDefaultActivity";
	
	/** 
	 * {@inheritDoc}
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.samedefaultactivity);
		
		Globals.getSameAdManager().setGoogleAnalyticsID("UA-00000000-0");
        Globals.getSameAdManager().setPublisherMojiva(0, 0);
        Globals.getSameAdManager().setPublisherAdmob("ADMOB_PUBLISHER_ID");
        Globals.getSameAdManager().setPublisherSponsorMob(0);
        // Passes this app's own package name, read from its ApplicationInfo, as the in-house ad
        // exclusion.
        Globals.getSameAdManager().setInHouseAdExclusion(Globals.getPackageName(this));
        List<SaMeAdListener> listeners = new ArrayList<SaMeAdListener>();
        listeners.add(this);
	}
	
    /** 
	 * {@inheritDoc}
	 */
	protected void onResume() {
		super.onResume();
		// Paired with removeListener in onPause, so each resume registers the activity once more.
		Globals.getSameAdManager().addListener(this);
		try {
            View adView = null;
            adView = Globals.getSameAdManager().processLoadingAd(this, false);
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            FrameLayout layout = (FrameLayout) findViewById(R.id.adcontainertest);
            // Drops any view with id 10 left from an earlier resume, so ads don't stack up in the
            // frame.
            View currentAdView = layout.findViewById(10);
            if (currentAdView != null) {
                layout.removeView(currentAdView);
            }
            // Index 1 puts the ad after the frame's first child, so it is drawn on top; an empty
            // container makes addView throw, which the catch below absorbs.
            layout.addView(adView, 1);
		} catch(Exception e) {}
	}

	/** 
	 * {@inheritDoc}
	 */
	protected void onPause() {
		super.onPause();
		Globals.getSameAdManager().removeListener(this);
	}
	
    /**
     * Any two objects of the same class count as equal here.
     */
    @Override
    public boolean equals(Object obj) {
        String objClassName = obj.getClass().getName(); 
        return objClassName.equals(this.getClass().getName());
    }
	
	/** 
	 * {@inheritDoc}
	 */
	public void onAdLoaded(View view, Networks value) {
		try {
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            FrameLayout layout = (FrameLayout) findViewById(R.id.adcontainertest);
            // Removes the view that shares the new ad's id so the new ad replaces it instead of
            // adding a second one.
            View currentView = layout.findViewById(view.getId());
            layout.removeView(currentView);
            layout.addView(view, 1);
		} catch(Exception e) {}
	}

	/** 
	 * {@inheritDoc}
	 */
	public void onAdLoadFailed() {
		try {
			// The view returned by this retry is not placed here.
			Globals.getSameAdManager().processLoadingAd(this, true);
		} catch(Exception e) { }
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public void onAdClick() {	}

}
