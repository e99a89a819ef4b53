/*
 * Adds showHome and hideHome to the FragmentCallback host contract.
 */
package de.qualavan.krautmaumau.android.fragments;

public interface MainFragmentCallback extends FragmentCallback{

    void showHome();
    void hideHome();

}
