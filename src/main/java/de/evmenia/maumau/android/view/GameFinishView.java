package de.evmenia.maumau.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.fragments.FragmentCallback;
import de.qualavan.krautmaumau.android.fragments.GameFinishDialog;

import java.util.ArrayList;

/**
 * End-of-game panel: the game finish dialog with its quit and play-again buttons, which call the
 * host's hideHome and showHome (showHome re-shows the game scene, as the listener's onExit does).
 * The caller hands over no results, which GameFinishScene shows, so title, table and details stay
 * hidden.
 */
@SuppressLint("ValidFragment")
public class GameFinishView extends GameFinishDialog {

    public static final String TAG = GameFinishView.class.getSimpleName();

    public GameFinishView(SceneExitListener listener) {
    }

    /**
     * The activity must be a FragmentActivity implementing MainFragmentCallback.
     */
    public void show(Activity activity) {
        callback = (FragmentCallback) activity;
        players = new ArrayList<>();
        show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.findViewById(R.id.gamefinish_title).setVisibility(View.GONE);
        v.findViewById(R.id.gamefinish_tableLayout1).setVisibility(View.GONE);
        v.findViewById(R.id.gamefinish_gamedetails).setVisibility(View.GONE);
        return v;
    }
}
