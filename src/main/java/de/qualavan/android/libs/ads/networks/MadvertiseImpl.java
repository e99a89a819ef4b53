/*
 * Adapts a Madvertise view to AdNetwork. loadStandardAd creates the view and registers this object
 * as its callback, and the result arrives through onLoaded. A successful load keeps the view and
 * reports it to each listener after a four-second background wait. A failed load stops the view's
 * request thread and reports failure at once. A click stores the current time in shared
 * preferences and notifies listeners. onError and onIllegalHttpStatusCode do nothing, so listeners
 * learn of failures only through onLoaded.
 */
package de.qualavan.android.libs.ads.networks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import de.madvertise.android.sdk.MadvertiseView;
import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;

import java.util.List;

public class MadvertiseImpl extends AdNetwork implements MadvertiseView.MadvertiseViewCallbackListener {

    private static final String TAG = "MadvertiseImpl";

    private SharedPreferences mSharedPreferences;
    private View mAdvertiserAd;

    public MadvertiseImpl(List<SaMeAdListener> listeners) {
        mAdListeners = listeners;
    }

    @Override
    public void loadStandardAd(Activity activity) {
        mSharedPreferences = activity.getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
                Context.MODE_PRIVATE);

        // Only the callback registration keeps hold of this view; it is stored only when onLoaded
        // reports success with it.
        MadvertiseView madViewLandscape = new MadvertiseView(activity);
        madViewLandscape.setMadvertiseViewCallbackListener(this);
        madViewLandscape.setId(10);
        madViewLandscape.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception e) {
        // Have no use case
    }

    @Override
    public void onIllegalHttpStatusCode(int statusCode, String errorCode) {
        // Have no use case
    }

    @Override
    public void onLoaded(boolean successful, MadvertiseView madvertiseView) {
        if (successful) {
            mAdvertiserAd = madvertiseView;
            // Id 10 is set again on the view the callback delivers, the same id the other networks
            // give their views.
            mAdvertiserAd.setId(10);
            new TaskWaitBeforeAdImpression().execute();
        } else {
            // stops the request thread of the ad
            madvertiseView.stopRequestThread();

            // Failure is reported right away, without the delay used for success.
            for (SaMeAdListener listener : mAdListeners) {
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void onAdClicked() {
        // Assumes loadStandardAd ran first, because mSharedPreferences is only assigned there.
        mSharedPreferences.edit().putLong("de.qualavan.android.libs.adclickedtimestamp", System.currentTimeMillis())
                .commit();
        for (SaMeAdListener listener : mAdListeners) {
            listener.onAdClick();
        }
    }

    @Override
    public void onApplicationPause() {
        // Have no use case
    }

    @Override
    public void onApplicationResume() {
        // Have no use case
    }

    private class TaskWaitBeforeAdImpression extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt ends the wait early, and onPostExecute still notifies listeners on
                // the UI thread.
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            for (SaMeAdListener listener : mAdListeners) {
                listener.onAdLoaded(mAdvertiserAd, Networks.MADVERTISE);
            }
        }

    }

}
