/*
 * Coordinates screen and activity changes and user-state persistence. initialize loads the
 * UserStatus from AppPreferences, creates the reused fragments and the GameBroker, starts a
 * MessageLoop thread and waits until that thread has set the handler. Afterwards, sendEvent posts
 * each event code as a Message, and handleMessage runs it on the loop thread. Depending on the
 * event, it starts an activity, replaces the visible fragment or saves user data, and it posts
 * drawer or network refreshes back to the UI thread. initialize must have returned before any
 * event is sent, and MainActivity.getInstance must already return an activity.
 */
package de.evmenia.maumau.android.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import de.evmenia.maumau.android.activity.SocialSignInActivity;
import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.technical.AppPreferences;
import de.evmenia.maumau.android.technical.connection.GameBroker;
import de.evmenia.maumau.android.view.fragment.MainFragment;
import de.evmenia.maumau.android.view.fragment.SettingsFragment;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.user.User;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.SoundManager;
import de.qualavan.krautmaumau.android.activities.MainActivity;
import de.qualavan.krautmaumau.android.activities.MultiPlayer;
import de.qualavan.krautmaumau.android.activities.SinglePlayer;
import de.qualavan.krautmaumau.android.fragments.LobbyFragment;
import de.qualavan.krautmaumau.android.fragments.Rankings;

public class GameController implements ControlEvent {

    private static final String TAG = GameController.class.getSimpleName();

    /**
     * The constructor also writes this field, so getInstance returns the most recently constructed
     * controller.
     */
    private static GameController instance;

    private LobbyFragment lobbyFragment;
    private MainFragment mainView;
    private SettingsFragment settingsView;
    /**
     * Set by showFragment only after the new fragment has become visible.
     */
    private Fragment currentFragment;
    /**
     * Replaced as a whole on logout and when player data arrives; the other events mutate it in
     * place.
     */
    private UserStatus userStatus;
    private GameBroker stateManager;
    /**
     * Volatile so that the loop thread's assignment is seen by the polling loop in initialize.
     */
    volatile Handler handler;

    public GameController(){
        instance = this;
    }

    /**
     * Creates a controller on first use; initialize still has to be called on it before events can
     * be sent.
     */
    public static GameController getInstance(){
        if(instance==null){
            instance=new GameController();
        }
        return instance;
    }

    // Dispatches controller events on the message loop thread.
    void handleMessage(Message msg){
        final MainActivity mainActivity=MainActivity.getInstance();
        switch(msg.what){

            case EVNT_LOGIN:
                AppLog.debug(TAG, ">>> handleEvent LOGIN");
                Intent intent=new Intent(mainActivity,SocialSignInActivity.class);
                mainActivity.startActivity(intent);
                // handleMessage runs on the loop thread, so drawer changes are posted to the UI
                // thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.refreshDrawer();
                    }
                });
                break;
            case EVNT_LOGOUT: {
                AppLog.debug(TAG, ">>> handleEvent LOGOUT");
                Bundle logOutBundle = new Bundle();
                logOutBundle.putBoolean("SOCIAL_SIGN_IN_BUNDLE_LOG_OUT_KEY", true);
                Intent intentLogout = new Intent(new Intent(mainActivity,SocialSignInActivity.class));
                intentLogout.putExtras(logOutBundle);
                mainActivity.startActivity(intentLogout);
                // After the preferences are cleared, status, user and prefs are reloaded, so
                // userStatus holds whatever the cleared storage yields rather than the old
                // session.
                AppPreferences.clear(mainActivity);
                userStatus=AppPreferences.loadStatus(mainActivity);
                User user=AppPreferences.loadUser(mainActivity);
                userStatus.setUser(user);
                userStatus.setUserPrefs(AppPreferences.loadPrefs(mainActivity));
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.configureNetwork();
                    }
                });
                break;
            }
            case EVNT_BE_LOGIN_SUCCESS:
                AppLog.debug(TAG, ">>> handleEvent BE LOGGED IN");
                // msg.obj must be a User here; any other type fails the cast.
                userStatus.setUser((User)msg.obj);
                AppPreferences.saveUser(mainActivity,userStatus.getUser());
                mainActivity.getRestClient().getUserPreferences(mainActivity, userStatus);
                // showFragment blocks this loop thread until the fragment is visible, so later
                // events wait behind it.
                showFragment(mainView,MainFragment.TAG);
                break;
            case EVNT_BE_PLAYER_UPDATE_SUCCESS:
                AppLog.debug(TAG, ">>> handleEvent BE PLAYER UPDATED");
                SoundManager soundManager = GameHelper.getSoundManager();
                // Falls through, so an update plays the select sound and then saves exactly as a
                // data-received event does.
                soundManager.playSound(soundManager.getSoundId("selectsound"));
                // falls through
            case EVNT_BE_PLAYER_DATA_RECEIVED:
                AppLog.debug(TAG, ">>> handleEvent BE PLAYER DATA RECEIVED");
                // msg.obj must be a full UserStatus; user, prefs and status are each persisted
                // from it.
                userStatus=(UserStatus)msg.obj;
                AppPreferences.saveUser(mainActivity, userStatus.getUser());
                AppPreferences.savePrefs(mainActivity, userStatus.getUserPrefs());
                AppPreferences.saveStatus(mainActivity,userStatus);
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.refreshDrawer();
                    }
                });
                break;
            case EVNT_FB_LOGIN_SUCCESS:
                AppLog.debug(TAG, ">>> handleEvent EVNT_FB_LOGIN_SUCCESS");
                // Uses the user already held in userStatus, not msg.obj.
                mainActivity.getRestClient().facebookLogin(mainActivity,userStatus.getUser());
                break;
            case EVNT_GPLUS_LOGIN_SUCCESS:
                AppLog.debug(TAG, ">>> handleEvent EVNT_GPLUS_LOGIN_SUCCESS");
                mainActivity.getRestClient().googlePlusLogin(mainActivity,userStatus.getUser());
                break;
            case EVNT_SETTINGS: {
                AppLog.debug(TAG, ">>> handleEvent SETTINGS");
                /* refresh UserModels */
                User user=AppPreferences.loadUser(mainActivity);
                UserPrefs userPrefs=AppPreferences.loadPrefs(mainActivity);
                userStatus.setUser(user);
                userStatus.setUserPrefs(userPrefs);
                // settingsView is added as a broker listener each time the settings screen is
                // shown.
                stateManager.addListener(settingsView);
                showFragment(settingsView,SettingsFragment.TAG);
                break;
            }
            case EVNT_PLAY:
                AppLog.debug(TAG, ">>> handleEvent PLAY");
                Intent actIntent=new Intent(mainActivity, MultiPlayer.class);
                mainActivity.startActivity(actIntent);
                break;
            case EVNT_LOBBY:
                AppLog.debug(TAG, ">>> handleEvent LOBBY");
                showFragment(lobbyFragment, "Lobby");
                break;
            case EVNT_RANKINGS:
                AppLog.debug(TAG, ">>> handleEvent RANKINGS");
                // A new Rankings instance is created on each visit, whereas the lobby, main and
                // settings fragments are reused.
                showFragment(new Rankings(),"Rankings");
                break;
            case EVNT_PRACTICE:
                AppLog.debug(TAG, ">>> handleEvent PRACTICE");
                Intent actSPintent=new Intent(mainActivity, SinglePlayer.class);
                mainActivity.startActivity(actSPintent);
                break;
            case EVNT_EXIT:
                mainActivity.finish();
                break;
        }
    }

    /**
     * Must be called once before sendEvent. The order matters: user state and fragments exist
     * before the loop thread can dispatch anything, and the method returns only after the handler
     * has been set.
     */
    public void initialize(Context context){
        AppLog.debug(TAG, "initialize(): "+instance.toString());
        userStatus =AppPreferences.loadStatus(context);
        User user=AppPreferences.loadUser(context);
        userStatus.setUser(user);
        userStatus.setUserPrefs(AppPreferences.loadPrefs(context));
        stateManager = new GameBroker();
        lobbyFragment = new LobbyFragment();
        mainView=new MainFragment();
        settingsView=new SettingsFragment();
        MessageLoop messageLoop=new MessageLoop(this);
        new Thread(messageLoop).start();
        // Polls every 30 ms; interrupts are ignored, so the wait continues until the handler is
        // assigned.
        while(handler==null){
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {

            }
        }
    }

    /**
     * Blocks the caller until the fragment is visible. The commit is applied later on the main
     * thread, so callers run this off the UI thread, as handleMessage does on the loop thread.
     */
    protected void showFragment(Fragment fragment,String fragName){
        FragmentTransaction fragTrans = MainActivity.getInstance().getSupportFragmentManager().beginTransaction();
        fragTrans.replace(R.id.fragment_container, fragment,fragName);
        fragTrans.commit();
        // Polls every 50 ms; interrupts are swallowed, so the method does not return early.
        while(!fragment.isVisible()){
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {

            }
        }
        currentFragment=fragment;
        AppLog.debug(TAG, fragment.toString() + " added.");
    }

    public GameBroker getStateManager(){
        return stateManager;
    }

    public UserStatus getUserStatus(){
        return userStatus;
    }

    @Override
    public void sendEvent(int event) {
        // handler is null until initialize has finished. Messages are handled one at a time, in
        // order, on the loop thread.
        Message msg=new Message();
        msg.what=event;
        handler.sendMessage(msg);
    }

    @Override
    public void sendEvent(int event, Object content) {
        // The content travels in msg.obj, which handleMessage casts according to the event code.
        Message msg=new Message();
        msg.what=event;
        msg.obj=content;
        handler.sendMessage(msg);
    }

}
