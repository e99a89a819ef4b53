package de.evmenia.maumau.android.technical.rest;

import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RestClient$3 implements Callback<UserPrefs> {
    final RestClient restClient;
    final UserStatus userStatus;

    RestClient$3(RestClient restClient, UserStatus userStatus) {
        this.restClient = restClient;
        this.userStatus = userStatus;
    }

    /**
     * Failure leaves userStatus unchanged and sends no event.
     */
    public void failure(RetrofitError retrofitError) {
    }

    public void success(UserPrefs userPrefs, Response response) {
        AppLog.debug(RestClient.TAG, "getUserPreferences().success() userPrefs: " + (userPrefs != null ? userPrefs.toString() : "null"));
        // A null body updates nothing and sends no event 13.
        if (userPrefs != null) {
            // A missing avatar id falls back to id 0.
            userPrefs.setAvatar(Avatar.valueById(userPrefs.getAvatarId() != null ? userPrefs.getAvatarId().intValue() : 0));
            // The server never gets the local policy violations: null keeps the stored ones (savePrefs skips nulls).
            userPrefs.setPolicyViolationCount(null);
            userPrefs.setLastViolationTimestamp(null);
            userPrefs.setPolicyViolationClearedTimestamp(null);
            userStatus.setUserPrefs(userPrefs);
            // The alias counts as selected once the name has changed at least once. A null count
            // means not selected.
            userStatus.setAliasSelected(userPrefs.getPlayerNameChangedCount() != null && userPrefs.getPlayerNameChangedCount().intValue() > 0);
            GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_PLAYER_DATA_RECEIVED, userStatus);
        }
    }
}
