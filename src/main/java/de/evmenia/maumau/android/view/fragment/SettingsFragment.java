package de.evmenia.maumau.android.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.lib.mobile.GameData;

/**
 * Settings screen; it listens to the game broker while shown. For now it shows an empty view, which
 * GameController.showFragment needs in order to see it as visible.
 */
public class SettingsFragment extends Fragment implements GameDataListener {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onGameData(GameData data) {
    }

    @Override
    public void onRoundChanged(Integer round) {
    }

    @Override
    public void onGameDataUpdated(GameData data) {
    }

    @Override
    public void a(org.b.a.a_2 event) {
    }

    @Override
    public void b(org.b.a.a_2 event) {
    }

    @Override
    public void a(org.b.a.a_2 event, org.b.a.d_2 packet) {
    }

    @Override
    public void a(org.b.a.a_2 event, org.b.f.c_2 token) {
    }
}
