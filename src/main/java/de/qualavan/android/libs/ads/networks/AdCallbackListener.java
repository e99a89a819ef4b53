package de.qualavan.android.libs.ads.networks;

import android.view.View;

public interface AdCallbackListener {

    /**
     * Indicate that a ad has been successfully loaded.
     *
     * @param ad the loaded AdView instance.
     */
    void onAdReceived(View ad);

    /**
     * Indicate that a error has been occurred during loading an ad.
     */
    void onAdError();

    /**
     * Indicate that a banner has been clicked.
     */
    void onAdClicked();
}
