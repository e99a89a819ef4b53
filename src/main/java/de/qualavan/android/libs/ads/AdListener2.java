/*
 * A callback for an ad view finishing loading on a given network and for an ad click.
 */
package de.qualavan.android.libs.ads;

import android.view.View;

public interface AdListener2 {

	public void onAdLoaded(View view, AdNetwork network);
	
	public void onAdClick();
}
