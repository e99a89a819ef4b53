package de.evmenia.maumau.android.technical.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.user.User;
import de.qualavan.cardgame.config.Endpoints;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RestClient {
    static final String TAG = RestClient.class.getName();
    private RestApi service;

    public RestClient() {
        init();
    }

    private void init() {
        // Dates use the form yyyy-MM-dd'T'HH:mm:ss, with no zone and no fractional seconds.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Endpoints.getApiUrl())
                .setConverter(new GsonConverter(gson)).build();
        service = restAdapter.create(RestApi.class);
    }

    /**
     * Returns right away. RestClient$1 posts event 1 with the returned user on success and only
     * logs a failure.
     */
    public void facebookLogin(Context context, User user) {
        AppLog.debug(TAG, "requesting: " + Endpoints.getApiUrl());
        service.signInWithFacebook(user, new RestClient$1(this));
    }

    public void googlePlusLogin(Context context, User user) {
        AppLog.debug(TAG, "requesting: " + Endpoints.getApiUrl());
        service.signInWithGooglePlus(user, new RestClient$2(this));
    }

    /**
     * On success, RestClient$3 updates this same UserStatus and posts event 13. Failures are
     * ignored.
     */
    public void getUserPreferences(Context context, final UserStatus userStatus) {
        // fetch user preferences
        service.getUserPrefs(userStatus.getUser(), new RestClient$3(this, userStatus));
    }
}
