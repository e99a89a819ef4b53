/*
 * Reacts to banner ad events for one AdBanner. Leaving the app after a click stores a timestamp
 * and calls onAdClick on each listener, and a finished load leads to a delayed onAdLoaded.
 */
package de.qualavan.android.libs.ads.banner;

import com.google.android.gms.ads.AdListener;

import de.qualavan.android.libs.ads.AdListener2;

class AdBannerListener extends AdListener {
    final AdBanner owner;

    AdBannerListener(AdBanner owner) {

        this.owner = owner;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdLeftApplication() {
        // commit writes synchronously before the listeners run; owner.prefs is set by loadBanner.
        owner.prefs.edit().putLong("de.qualavan.android.libs.adclickedtimestamp", System.currentTimeMillis()).commit();
        for (AdListener2 listener : owner.listeners) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {
        if(owner.adsEnabled) {
            new AdLoadDelayTask(owner).execute();
        }

    }

}
