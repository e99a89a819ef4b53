/*
 * Shows the home menu and turns its four buttons into GameController events. It also places the
 * shared ad view and opens the level-up dialog. On resume it registers as ad listener and either
 * asks the ad manager for ads or re-attaches the view the host stored, through onAdLoaded, which
 * puts the view into AdContainer and hands it back to the host. On pause it unregisters and
 * disables ads. While the spplayerleveldialog preference is true, each resume opens
 * LevelUpDialogFragment, whose onDismiss writes it back to false.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.view.base.BaseFragment;
import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.AdNetwork;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.SoundManager;
import de.qualavan.krautmaumau.android.R;

public class HomeFragment extends BaseFragment implements AdListener2 {

    /**
     * Host activity, set in onAttach; every lifecycle method below dereferences it.
     */
    private FragmentCallback callback;

    /**
     * Unlike LobbyFragment, a click keeps the stored ad view, so the next resume reattaches that
     * same view.
     */
    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdLoaded(View v, AdNetwork n){
        try{
            // A view can have only one parent, and addView throws if it still has one. This removes
            // only the ad from its old parent.
            if(v.getParent()!=null){ //view already bounded to a layout
                ((ViewGroup) v.getParent()).removeView(v);
            }

            // getView() is null before onCreateView or after the view is gone; the resulting
            // exception is caught and logged below.
            ViewGroup viewParent = (ViewGroup)getView().findViewById(R.id.AdContainer);
            //try to remove previous
            View existingView = viewParent.findViewById(99910);
            if (existingView != null)
                viewParent.removeView(existingView);

            // Index 0 puts the ad before any other children of AdContainer.
            viewParent.addView(v, 0);
            callback.setAdView(v); //save dynamically, if fragment is re-inflated

        }catch (Exception e){
            Log.e("HomeFragment", "error occurred during onAdLoaded", e);
        }
    }

    /**
     * Fails fast with ClassCastException when the activity does not implement FragmentCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (FragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IFragmentCallback");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Each button only posts a ControlEvent to the GameController singleton; the fragment
        // changes nothing itself on click.
        View playOnlineBtn = rootView.findViewById(R.id.Button_GameMenu_PLAYONLINE);
        playOnlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameController.getInstance().sendEvent(ControlEvent.EVNT_PLAY);
            }
        });
        View trainingBtn = rootView.findViewById(R.id.Button_GameMenu_Training);
        trainingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameController.getInstance().sendEvent(ControlEvent.EVNT_PRACTICE);
            }
        });
        View highscoreBtn = rootView.findViewById(R.id.Button_GameMenu_Highscore);
        highscoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameController.getInstance().sendEvent(ControlEvent.EVNT_RANKINGS);
            }
        });
        View runningGamesBtn = rootView.findViewById(R.id.Button_GameMenu_RUNNING_GAMES);
        runningGamesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameController.getInstance().sendEvent(ControlEvent.EVNT_LOBBY);
            }
        });
        return rootView;
    }


    @Override
    public void onPause() {
        // Undoes the listener registration made in onResume and switches ads off through the host.
        AdUtils.getAdManager().removeListener(this);
        de.qualavan.android.libs.external.ExternalAdManager.destroy(callback.getHostActivity());
        callback.setAdsEnabled(false);
        super.onPause();
    }

    /**
     * Stays true until LevelUpDialogFragment.onDismiss writes false, so the dialog reappears on
     * each resume until it is dismissed.
     */
    private boolean isLevelUpPending(SharedPreferences sp){
        boolean show = sp.getBoolean("spplayerleveldialog", false);
        return show;
    }

    @Override
    public void onResume() {
        try{
            // Any exception while setting up ads is ignored, so the level-up check below still
            // runs.
            de.qualavan.android.libs.ads.AdManager manager = AdUtils.getAdManager();
            manager.setPublisherId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            manager.addListener(this);
            // A null stored view means none is kept (or a LobbyFragment click cleared it), so a
            // new load is requested; otherwise the stored view is moved here through onAdLoaded
            // with no network.
            if (callback.getAdView()==null){
                manager.showAds(callback.getHostActivity());
            }
            else{
                View v = callback.getAdView();
                onAdLoaded(v, null); //show ads from fragment if present
            }

        }catch (Exception e){
        }

        // Same preferences file that LevelUpDialogFragment reads the player from and writes the
        // flag to.
        SharedPreferences sp = callback.getHostActivity().getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
        if (isLevelUpPending(sp)){
            FragmentTransaction ft = callback.getSupportFragmentManager2().beginTransaction();
            // Removing an existing LevelUpDialog in the same transaction keeps repeated resumes
            // from stacking two dialogs.
            Fragment prev = callback.getSupportFragmentManager2().findFragmentByTag("LevelUpDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            LevelUpDialogFragment dialogFragment = new LevelUpDialogFragment();
            // DialogFragment.show commits ft, so the removal, the back stack entry and the new
            // dialog go in as one transaction.
            dialogFragment.show(ft, "LevelUpDialog");
            SoundManager sm = GameHelper.getSoundManager();
            // The level-up sound plays each time the dialog is opened, not only once per level.
            int soundID = sm.getSoundId("levelupsound");
            sm.playSound(soundID);

        }

        super.onResume();
    }
}
