/*
 * Waits about four seconds off the main thread, then reports the owner's AdView to every listener
 * as an ADMOB ad.
 */
package de.qualavan.android.libs.ads.banner;

import android.os.AsyncTask;

import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.AdNetwork;

class AdLoadDelayTask extends AsyncTask<Void, Void, Void> {
    final AdBanner owner;

    AdLoadDelayTask(AdBanner owner) {

        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // An interrupt ends the wait early, but onPostExecute still runs.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        for (AdListener2 listener : owner.listeners) {
            listener.onAdLoaded(owner.adView,AdNetwork.ADMOB);
        }
    }

}
