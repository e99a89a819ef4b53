package de.evmenia.maumau.android.view.fragment;

import de.qualavan.krautmaumau.android.fragments.HomeFragment;

/**
 * Main screen shown once a sign-in has reached the backend: the home menu.
 */
public class MainFragment extends HomeFragment {

    public static final String TAG = MainFragment.class.getSimpleName();
}
