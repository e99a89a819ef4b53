/*
 * Wraps an AdMob banner as an AdNetwork. loadStandardAd builds and starts the banner with this
 * object as its listener, and the SDK callbacks become SaMeAdListener events. A received ad
 * reaches every listener only after a four-second background wait, while a failed load is reported
 * at once. Leaving the app counts as a click, and closing the ad's full screen stores the current
 * time in shared preferences. loadStandardAd must run before any callback, since it sets the
 * preferences and the view the callbacks use.
 */
package de.qualavan.android.libs.ads.networks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;

import java.util.List;

public class AdMobImpl extends AdNetwork implements AdListener {

    private static final String TAG = "AdMobImpl";

    private String mPublisherAdmobID;
    private SharedPreferences mSharedPreferences;
    private View mAdvertiserAd;

    public AdMobImpl(String setPublisherAdmobID, List<SaMeAdListener> listeners) {
        mPublisherAdmobID = setPublisherAdmobID;
        mAdListeners = listeners;
    }

    @Override
    public void loadStandardAd(Activity activity) {
        mSharedPreferences = activity.getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
                Context.MODE_PRIVATE);

        // Standard banner size for the configured publisher id. The view is kept in mAdvertiserAd
        // and handed to listeners rather than attached here.
        com.google.ads.AdView adMob = new com.google.ads.AdView(activity, AdSize.BANNER, mPublisherAdmobID);
        AdRequest request = new AdRequest();
        adMob.setAdListener(this);
        adMob.setId(10);
        adMob.loadAd(request);
        adMob.setVisibility(View.VISIBLE);
        mAdvertiserAd = adMob;
    }

    @Override
    public void onDismissScreen(Ad arg0) {
        // Assumes loadStandardAd ran first, because mSharedPreferences is only assigned there.
        // commit writes synchronously.
        mSharedPreferences.edit().putLong("de.qualavan.android.libs.adclickedtimestamp", System.currentTimeMillis())
                .commit();
    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
        for (SaMeAdListener listener : mAdListeners) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        for (SaMeAdListener listener : mAdListeners) {
            listener.onAdClick();
        }
    }

    @Override
    public void onPresentScreen(Ad arg0) {
        // Have no use case
    }

    @Override
    public void onReceiveAd(Ad arg0) {
        // Only schedules the notification; the view reported is read from mAdvertiserAd when the
        // task finishes, four seconds later.
        new TaskWaitBeforeAdImpression().execute();
    }

    private class TaskWaitBeforeAdImpression extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt ends the wait early, but listeners are still notified.
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background wait returns.
            for (SaMeAdListener listener : mAdListeners) {
                listener.onAdLoaded(mAdvertiserAd, Networks.ADMOB);
            }
        }

    }

}
