package de.evmenia.maumau.android.view.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.qualavan.krautmaumau.android.R;

/**
 * Fragment that shows itself in the activity's fragment container, replacing the one shown there.
 */
public class BaseFragment extends Fragment {

    public void show(FragmentManager fragmentManager, boolean allowStateLoss) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, this);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
