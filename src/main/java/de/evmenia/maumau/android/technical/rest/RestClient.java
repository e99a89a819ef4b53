/*
 * Wraps a Retrofit RestApi built against Endpoints.getApiUrl with a Gson converter. Each public
 * method starts an asynchronous request and returns. Only a successful reply leads to a
 * GameController event: the returned user after a login, or the updated UserStatus after a
 * preferences fetch. Failures produce no event.
 */
package de.evmenia.maumau.android.technical.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.user.User;
import de.qualavan.cardgame.config.Endpoints;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class RestClient {
    static final String TAG = RestClient.class.getName();
    private RestApi service;

    public RestClient() {
        init();
    }

    private void init() {
        // Dates in request and response bodies use this pattern, with no time zone or fractional
        // seconds.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Endpoints.getApiUrl())
                .setConverter(new GsonConverter(gson)).build();
        // Built once per RestClient, so the endpoint is fixed here. The login methods read
        // Endpoints.getApiUrl again, but only for logging.
        service = restAdapter.create(RestApi.class);
    }

    /**
     * Returns right away. Its callback posts event 1 with the returned user on success and only
     * logs a failure.
     */
    public void facebookLogin(Context context, User user) {
        AppLog.debug(TAG, "requesting: " + Endpoints.getApiUrl());
        service.signInWithFacebook(user, new Callback<User>() {
            public void failure(RetrofitError arg0) {
                AppLog.debug(RestClient.TAG, arg0.getMessage());
            }

            public void success(User user, Response response) {
                AppLog.debug(RestClient.TAG, "facebookLogin().success() user: " + user.toString());
                GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_LOGIN_SUCCESS, user);
            }
        });
    }

    /**
     * Same flow as facebookLogin against the /register/googleplus route; success likewise posts
     * the login event with the returned user.
     */
    public void googlePlusLogin(Context context, User user) {
        AppLog.debug(TAG, "requesting: " + Endpoints.getApiUrl());
        service.signInWithGooglePlus(user, new Callback<User>() {
            // Failure is silent: nothing is logged and no event is sent.
            public void failure(RetrofitError arg0) {
            }

            public void success(User user, Response response) {
                AppLog.debug(RestClient.TAG, "googlePlusLogin().success() user: " + user.toString());
                GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_LOGIN_SUCCESS, user);
            }
        });
    }

    /**
     * On success, its callback updates this same UserStatus and posts event 13. Failures are
     * ignored.
     */
    public void getUserPreferences(Context context, final UserStatus userStatus) {
        // fetch user preferences
        service.getUserPrefs(userStatus.getUser(), new Callback<UserPrefs>() {
            public void failure(RetrofitError retrofitError) {
            }

            public void success(UserPrefs userPrefs, Response response) {
                AppLog.debug(RestClient.TAG, "getUserPreferences().success() userPrefs: " + (userPrefs != null ? userPrefs.toString() : "null"));
                // A null body is treated like a failure: nothing is updated and no event is sent.
                if (userPrefs != null) {
                    // A missing avatar id falls back to 0: avatarId 3 gives Avatar.valueById(3),
                    // and null gives Avatar.valueById(0).
                    userPrefs.setAvatar(Avatar.valueById(userPrefs.getAvatarId() != null ? userPrefs.getAvatarId().intValue() : 0));
                    // The server never gets the local policy violations: null keeps the stored ones (savePrefs skips nulls).
                    userPrefs.setPolicyViolationCount(null);
                    userPrefs.setLastViolationTimestamp(null);
                    userPrefs.setPolicyViolationClearedTimestamp(null);
                    // Replaces the prefs on the caller's own UserStatus object, so it is already
                    // updated when the event is sent.
                    userStatus.setUserPrefs(userPrefs);
                    // True only for a non-null count above zero: null or 0 gives false, and 2
                    // gives true.
                    userStatus.setAliasSelected(userPrefs.getPlayerNameChangedCount() != null && userPrefs.getPlayerNameChangedCount().intValue() > 0);
                    GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_PLAYER_DATA_RECEIVED, userStatus);
                }
            }
        });
    }
}
