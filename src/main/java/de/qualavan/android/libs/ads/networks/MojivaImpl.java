/*
 * Adapts a Mojiva AdServerView to AdNetwork. loadStandardAd configures the view with site, zone
 * and refresh interval, and registers this object as its download and click listener. The end
 * callback stores the view and, after a four-second background wait, reports it to each listener.
 * error reports failure at once, and begin is ignored. click only stores the current time in
 * shared preferences and, unlike the other adapters' click handling, notifies no listener.
 */
package de.qualavan.android.libs.ads.networks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.adserver.adview.AdServerView;
import com.adserver.adview.AdServerViewCore;

import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;

import java.util.List;

public class MojivaImpl extends AdNetwork implements AdServerViewCore.OnAdDownload,
        AdServerViewCore.OnAdClickListener {

    private static final String TAG = "MojivaImpl";

    /**
     * Site and zone go straight into the AdServerView constructor.
     */
    private Integer mPublisherMojivaSiteId;
    private Integer mPublisherMojivaZoneId;
    /**
     * Passed to setUpdateTime when the view is configured.
     */
    private Integer mAdRefresh;

    private SharedPreferences mSharedPreferences;
    private View mAdvertiserAd;

    public MojivaImpl(Integer setPublisherMojivaSiteId, Integer setPublisherMojivaZoneId, Integer setAdRefresh,
            List<SaMeAdListener> listeners) {
        mPublisherMojivaSiteId = setPublisherMojivaSiteId;
        mPublisherMojivaZoneId = setPublisherMojivaZoneId;
        mAdRefresh = setAdRefresh;
        mAdListeners = listeners;
    }

    @Override
    public void loadStandardAd(Activity activity) {
        mSharedPreferences = activity.getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
                Context.MODE_PRIVATE);

        AdServerView mojivaAdView = new AdServerView(activity, mPublisherMojivaSiteId, mPublisherMojivaZoneId);
        mojivaAdView.setAdserverURL("http://ads.mojiva.com/ad");
        mojivaAdView.setOnAdDownload(this);
        mojivaAdView.setOnAdClickListener(this);
        mojivaAdView.setId(10);
        // Caps the ad height at 50, the same height SponsorMobImpl requests.
        mojivaAdView.setMaxSizeY(50);
        mojivaAdView.setUpdateTime(mAdRefresh);
        // Asks for live ads rather than test ads.
        mojivaAdView.setTest(false);
        mojivaAdView.setLogLevel(0);
    }

    @Override
    public void begin(AdServerView arg0) {
        // Have no use case
    }

    @Override
    public void end(AdServerView view) {
        // Stored before the task starts, so onPostExecute reads this view four seconds later;
        // another end call in between replaces it.
        mAdvertiserAd = view;
        new TaskWaitBeforeAdImpression().execute();
    }

    @Override
    public void error(AdServerView sender, String error) {
        // Failure is reported right away, without the delay used for success.
        for (SaMeAdListener listener : mAdListeners) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void click(AdServerView view, String arg1) {
        // Assumes loadStandardAd ran first, because mSharedPreferences is only assigned there.
        mSharedPreferences.edit().putLong("de.qualavan.android.libs.adclickedtimestamp", System.currentTimeMillis())
                .commit();
    }

    private class TaskWaitBeforeAdImpression extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt ends the wait early, and listeners are still notified on the UI
                // thread.
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            for (SaMeAdListener listener : mAdListeners) {
                listener.onAdLoaded(mAdvertiserAd, Networks.MOJIVA);
            }
        }

    }

}
