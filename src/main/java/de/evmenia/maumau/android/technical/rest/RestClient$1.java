package de.evmenia.maumau.android.technical.rest;

import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.user.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RestClient$1 implements Callback<User> {
    final RestClient restClient;

    RestClient$1(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Logs only; no event is sent, so the caller gets no signal on failure.
     */
    public void failure(RetrofitError arg0) {
        AppLog.debug(RestClient.TAG, arg0.getMessage());
    }

    public void success(User user, Response response) {
        AppLog.debug(RestClient.TAG, "facebookLogin().success() user: " + user.toString());
        GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_LOGIN_SUCCESS, user);
    }
}
