package de.qualavan.android.libs.ads.networks;

import android.app.Activity;

import de.qualavan.android.libs.ads.SaMeAdListener;

import java.util.List;

public abstract class AdNetwork {

    /** the maximum time to wait for a the ad loading in milliseconds */
    public static final long TIMEOUT = 7000;

    /**
     * A list of listeners which wants to get informed when an ad has been completely loaded or an error has really
     * occurred.
     */
    protected List<SaMeAdListener> mAdListeners;

    abstract public void loadStandardAd(Activity activity);

}
