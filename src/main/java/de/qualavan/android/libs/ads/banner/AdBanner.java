/*
 * Wraps an AdView for one banner ad unit: loadBanner builds and loads the view, and the
 * AdBannerListener created with it uses this object's prefs, adsEnabled flag, adView and listeners
 * when ad events arrive. loadBanner sets prefs and adView, so call it before relying on either.
 */
package de.qualavan.android.libs.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import de.qualavan.android.libs.ads.AdListener2;

import java.util.List;

public class AdBanner  extends AdBannerBase {
    private String adUnitId;
    AdView adView;
    /**
     * Read only when an ad finishes loading; false stops the delayed onAdLoaded notification for
     * that load.
     */
    boolean adsEnabled=true;
    SharedPreferences prefs;
    public AdBanner(String adUnitId, List<AdListener2> listeners) {
        this.adUnitId = adUnitId;
        this.listeners = listeners;
    }

    public void loadBanner(Activity context) {
        prefs = context.getSharedPreferences("de.qualavan.android.libs.sharedpreferences",Context
                .MODE_PRIVATE);
        AdView adView  = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdBannerListener(this));
        adView.setId(99910);
        adView.setVisibility(View.VISIBLE);

        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        this.adView = adView;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

}
