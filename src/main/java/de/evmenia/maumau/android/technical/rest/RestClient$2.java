package de.evmenia.maumau.android.technical.rest;

import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.user.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RestClient$2 implements Callback<User> {
    final RestClient restClient;

    RestClient$2(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Failures are dropped without logging or sending an event.
     */
    public void failure(RetrofitError arg0) {
    }

    public void success(User user, Response response) {
        AppLog.debug(RestClient.TAG, "googlePlusLogin().success() user: " + user.toString());
        GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_LOGIN_SUCCESS, user);
    }
}
