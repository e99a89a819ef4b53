/*
 * Implements a double-press-to-exit rule for the main activity. When a HomeFragment is visible, a
 * first back press shows a short Snackbar and a second press within three seconds finishes the
 * activity; otherwise the activity's own dialog is shown.
 */
package de.evmenia.maumau.android.controller;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MainActivity;
import de.qualavan.krautmaumau.android.fragments.HomeFragment;

import java.util.List;

public class BackPressHandler {

    /**
     * Time of the last press that showed the Snackbar; it starts at 0, so the first press always
     * shows it.
     */
    private long lastBackPressMillis;

    /**
     * Returns the first HomeFragment among the fragments the manager holds, or null when none is
     * attached.
     */
    private Fragment findTargetFragment(FragmentManager supportFragmentManager) {
        List<Fragment> fragments = supportFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeFragment) {
                return fragment;
            }
        }
        return null;
    }

    public void onBackPressed(MainActivity mainActivity) {
        Fragment targetFragment = findTargetFragment(mainActivity.getSupportFragmentManager());
        final long now = System.currentTimeMillis();
        if (targetFragment != null && targetFragment.isVisible()) {
            // Example: a press at 10000 ms shows the Snackbar; a press at 12000 ms finishes the
            // activity, while a press at 14000 ms shows the Snackbar again.
            if (now > lastBackPressMillis + 3000) {
                lastBackPressMillis = now;
                Snackbar.make(mainActivity.findViewById(android.R.id.content), R.string.profile_toast_exit, -1).show();
            } else {
                mainActivity.finish();
            }
        } else {
            mainActivity.showDialog();
        }
    }

}
