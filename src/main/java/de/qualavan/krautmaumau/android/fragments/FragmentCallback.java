/*
 * Contract that a host activity must implement for these fragments. They cast the activity to it
 * in onAttach, then use it for resources, the fragment manager, ad switching and storage of the ad
 * view.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.view.View;

public interface FragmentCallback  {

    /**
     * enables or disables ads
     */
    void setAdsEnabled(boolean enabled);

    Activity getHostActivity();

    Resources getResources2();
    FragmentManager getSupportFragmentManager2();

    View getAdView();
    void setAdView(View v);
}
