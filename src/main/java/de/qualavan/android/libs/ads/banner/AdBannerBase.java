/*
 * Holds the listener list that each banner subclass assigns and notifies.
 */
package de.qualavan.android.libs.ads.banner;

import de.qualavan.android.libs.ads.AdListener2;

import java.util.List;

public abstract class AdBannerBase {

    protected List<AdListener2> listeners;

}
