/*
 * Signs the user in with Facebook or Google+, or signs out when started with the log-out extra.
 * Both sign-in paths end the same way: finish the activity, convert the social profile to a User,
 * give it the hash id of the user already held by GameController, store it there, and send a login
 * success event. Google+ sign-in is driven by signInProgress, which moves between STATE_DEFAULT,
 * STATE_SIGN_IN and STATE_IN_PROGRESS as the GoogleApiClient callbacks, resolution intents and
 * onActivityResult fire. That state is saved across recreation, the client is built in onCreate
 * and disconnected in onStop.
 */
package de.evmenia.maumau.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.moves.SocialUserConverter;
import de.evmenia.user.User;
import de.qualavan.krautmaumau.android.R;

import java.util.Arrays;

public class SocialSignInActivity extends Activity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = SocialSignInActivity.class.getName();

    private GoogleApiClient googleApiClient;

    /**
     * Holds one of the STATE_ constants; errorCode keeps the last connection error code for
     * createErrorDialog.
     */
    int signInProgress;
    int errorCode;

    private PendingIntent resolutionIntent;

    private Person currentPerson;

    private CallbackManager callbackManager;

    private AccessTokenTracker accessTokenTracker;

    private ProfileTracker profileTracker;

    Profile profile;

    /**
     * Registers this activity for both success and failure callbacks and requests the Plus API
     * with the login scope; nothing connects until connect is called.
     */
    private GoogleApiClient buildGoogleApiClient(){
        return new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API,Plus.PlusOptions.builder().build())
                .addScope( Plus.SCOPE_PLUS_LOGIN )
                .build();

    }

    /**
     * The login dialog is only launched when no current profile exists; completion then arrives
     * through the profile tracker, and the login result itself comes back through callbackManager
     * in onActivityResult.
     */
    private void startFacebookSignIn(){
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override

            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                AccessToken.setCurrentAccessToken(newAccessToken);
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // On log-out currentProfile can be null, in which case completeFacebookSignIn does
                // nothing.
                profile = currentProfile;
                completeFacebookSignIn();
            }
        };

        profile = Profile.getCurrentProfile();

        if(profile == null){
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    /**
     * finish only schedules closing the activity, so the user swap and event below still run in
     * this call.
     */
    final void completeFacebookSignIn(){

        if (profile != null){

            finish();

            String hashId = GameController.getInstance().getUserStatus().getUser().getHashId();

            User signedUser = SocialUserConverter.fromProfile(profile);

            // Keeps the hash id of the user already stored in GameController, so the social user
            // replaces the old one under the same id.
            signedUser.setHashId(hashId);

            GameController.getInstance().getUserStatus().setUser(signedUser);

            GameController.getInstance().sendEvent(ControlEvent.EVNT_FB_LOGIN_SUCCESS);
        }
    }

    private void startGooglePlusSignIn(){

        // Setting STATE_SIGN_IN first means a failing connect will start a resolution in
        // onConnectionFailed instead of only recording the error.
        if(!googleApiClient.isConnecting()){
            signInProgress = STATE_SIGN_IN;
            googleApiClient.connect();
        }
    }

    private void completeGooglePlusSignIn(){

        currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);

        // Reset before the null check, so a missing person leaves the activity open in the default
        // state.
        signInProgress = STATE_DEFAULT;

        if(currentPerson != null){
            finish();

            String hashId = GameController.getInstance().getUserStatus().getUser().getHashId();

            User signedUser = SocialUserConverter.fromPerson(currentPerson);

            signedUser.setHashId(hashId);

            GameController.getInstance().getUserStatus().setUser(signedUser);

            GameController.getInstance().sendEvent(ControlEvent.EVNT_GPLUS_LOGIN_SUCCESS);
        }
    }

    private void signOut(){

        // Google access is only revoked when the client is connected; otherwise only the Facebook
        // logout runs.
        if(googleApiClient.isConnected()){
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(googleApiClient);
        }

        // The SDK is initialised here too, because sign-out can run without startFacebookSignIn
        // having run in this instance.
        FacebookSdk.sdkInitialize(getApplicationContext());

        LoginManager.getInstance().logOut();
    }

    /**
     * Request code shared by the resolution intent and the Play services error dialog;
     * onActivityResult sends every other code to the Facebook callbackManager.
     */
    private static final int RC_SIGN_IN = 100;

    private static final int STATE_DEFAULT = 0;

    private static final int STATE_SIGN_IN = 1;

    private static final int STATE_IN_PROGRESS = 2;

    private static final String SAVED_PROGRESS = "sign_in_progress";

    private void startResolution(){
        if(resolutionIntent != null){
            try {
                // Set before launching, so further onConnectionFailed calls are ignored instead of
                // overwriting the resolution or launching a second one.
                signInProgress = STATE_IN_PROGRESS;
                startIntentSenderForResult(resolutionIntent.getIntentSender(), RC_SIGN_IN,null,0,0,0);
            } catch (IntentSender.SendIntentException e) {
                Log.i(TAG, "Sign in intent could not be sent: "  + e.getLocalizedMessage());
                // Falling back to STATE_SIGN_IN and reconnecting retries the whole
                // connect-and-resolve cycle.
                signInProgress = STATE_SIGN_IN;
                googleApiClient.connect();
            }
        } else{
            createErrorDialog().show();
        }
    }

    private Dialog createErrorDialog(){
        Dialog errorDialog;
        // Recoverable errors get the Play services dialog, which reports back under RC_SIGN_IN;
        // cancelling it clears errorCode to 0.
        if(GooglePlayServicesUtil.isUserRecoverableError(errorCode)){
            errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, RC_SIGN_IN, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e(TAG, "Google Play services resolution cancelled");
                    errorCode = 0;
                }
            });
        } else{
            errorDialog = new AlertDialog.Builder(this).setMessage(R.string.play_services_error)
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e(TAG, "Google Play services error could not be resolved: " + errorCode);
                            // An unrecoverable error ends the attempt, so later failures are
                            // stored but not resolved.
                            signInProgress = STATE_DEFAULT;
                        }
                    }).create();

        }
        return errorDialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case RC_SIGN_IN:
                // RESULT_OK re-arms resolution for the reconnect; any other result returns to
                // default, so a further failure is only recorded.
                if(resultCode == RESULT_OK){
                    signInProgress = STATE_SIGN_IN;
                } else{
                    signInProgress = STATE_DEFAULT;
                }
                // Reconnects after either outcome unless a connect is already running.
                if(!googleApiClient.isConnecting()){
                    googleApiClient.connect();
                }
                break;
            default:
                callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.login_connect_fb:
                startFacebookSignIn();
                break;
            case R.id.login_connect_gplus:
                startGooglePlusSignIn();
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG,"onConnected");
        completeGooglePlusSignIn();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

        // API_UNAVAILABLE is only logged; during STATE_IN_PROGRESS failures are ignored; in
        // STATE_DEFAULT the resolution and code are kept without starting it.
        if(result.getErrorCode() == ConnectionResult.API_UNAVAILABLE){
            Log.w(TAG,"API Unavailable.");
        } else if(signInProgress != STATE_IN_PROGRESS){
            resolutionIntent = result.getResolution();
            errorCode = result.getErrorCode();
            if(signInProgress == STATE_SIGN_IN){
                startResolution();
            }

        }


    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reopened at once.
        googleApiClient.connect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.social_login);

        findViewById(R.id.login_connect_fb).setOnClickListener(this);
        findViewById(R.id.login_connect_gplus).setOnClickListener(this);

        if(savedInstanceState != null){
            // Restores the sign-in state saved by onSaveInstanceState; without saved state it
            // stays at the field default 0, which is STATE_DEFAULT.
            signInProgress = savedInstanceState.getInt(SAVED_PROGRESS, STATE_DEFAULT);
        }

        googleApiClient = buildGoogleApiClient();

    }

    @Override
    protected void onDestroy() {
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }

        // Unregistering stops the client from calling back into this destroyed activity.
        googleApiClient.unregisterConnectionCallbacks(this);
        googleApiClient.unregisterConnectionFailedListener(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


        Bundle extras = getIntent().getExtras();
        // The extra is only checked for presence; this runs on every resume while the starting
        // intent carries it.
        if (extras != null && extras.containsKey("SOCIAL_SIGN_IN_BUNDLE_LOG_OUT_KEY")) {

                signOut();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a resolution running when the activity is recreated is not started a
        // second time.
        outState.putInt(SAVED_PROGRESS, signInProgress);
    }

    @Override
    protected void onStop() {
        // Disconnects only when connected; onStart does not reconnect, so a new connect comes only
        // from a sign-in click, a result or a suspension.
        if(googleApiClient.isConnected())
            googleApiClient.disconnect();
        super.onStop();
    }
}
